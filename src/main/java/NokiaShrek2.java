/*
 * MIDlet entry point: startApp records the static instance, then startLevel sets GameScreen.state
 * to 1 before building a new GameScreen on the display, so the screen sees that state from
 * construction on.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NokiaShrek2 extends MIDlet {

    public GameScreen canvas = null;
    Display display = null;
    public static NokiaShrek2 instance = null;

    public NokiaShrek2() {
        this.display = Display.getDisplay(this);
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void startLevel(short state) {
        // Requests collection first so memory from a previous screen can be reclaimed before a new
        // one is built.
        System.gc();
        try {
            GameScreen.state = state;
            this.canvas = new GameScreen(this.display);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error in run ActiveCanvas");
        }
    }

    public void pauseApp() {
    }

    public void startApp() {
        instance = this;
        startLevel((short) 1);
    }
}
