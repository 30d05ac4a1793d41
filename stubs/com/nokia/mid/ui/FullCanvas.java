/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves. Only what
 * the game calls is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas that covers the whole display and hands the soft keys (-6 and -7) to keyPressed.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
