/*
 * Renders game screens into a back buffer through one Graphics object made in the constructor:
 * three parallax background layers, popups built from top, middle and bottom slices for titles,
 * pause, retry, level results and endings, plus the intro and menu screens. Layer offsets are
 * public static fields that any class can read or move, while setupLevel fixes each level's
 * starting offsets, ground offset and tile width from the saved difficulty. setupLevel must run
 * before drawBackground for difficulty 1, 2 or 4, because tileWidth starts at 0 and the modulo by
 * it would throw. Level and menu drawing are handed to objects held by GameScreen.instance, which
 * paint into the same buffer.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every screen into an off-screen 176 by 208 image.
 */
public class GameRenderer {

    /**
     * Every method here draws into this image through canvasGraphics; this class never copies it
     * to the display.
     */
    public Image backBuffer;
    /**
     * Layer 1 and 2 offsets move background1 and background2; the layer 3 offsets move both
     * treeLayer and closeLayer.
     */
    public static int layer1X = 0;
    public static int layer2X = 0;
    public static int layer3X = 0;
    public static int layer1Y = 0;
    public static int layer2Y = 0;
    public static int layer3Y = 0;
    /**
     * Subtracted from layer3Y for treeLayer only, so the tree strip sits groundOffset pixels above
     * the close layer; difficulty 1 draws it at 140 - 270 = -130.
     */
    private int groundOffset;
    /**
     * Horizontal wrap period of treeLayer in the layered backgrounds; setupLevel sets 200 or 240,
     * and it stays 0 until then.
     */
    private int tileWidth = 0;
    private Graphics canvasGraphics;
    private Font smallFont;
    private Font mediumFont;
    /**
     * Set by setupLevel to the starting layer1Y, except -70 for difficulty 3.
     */
    public static int scrollStart = 0;
    public Image tempImage;

    public GameRenderer() {
        this.groundOffset = 0;
        this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.backBuffer = Image.createImage(176, 208);
        this.tempImage = Image.createImage(176, 208);
        // Created once and reused, so font, colour and clip persist between calls; a method that
        // sets no colour draws in whatever colour the previous call left.
        this.canvasGraphics = this.backBuffer.getGraphics();
        this.canvasGraphics.setClip(0, 0, 176, 208);
    }

    /**
     * Clears to black, then draws each layer twice: once at its wrapped X and once a full width to
     * the side that the wrapped copy leaves uncovered.
     */
    public void drawBackground(int level) {
        this.canvasGraphics.setColor(0);
        this.canvasGraphics.fillRect(0, 0, 176, 208);
        if (SaveData.getDifficulty() != 3) {
            // Java's % keeps the sign of the left operand: layer1X 200 gives 24 with the second
            // copy at -152, while -30 stays -30 with the second copy at 146, so the sign test
            // picks the side to fill.
            this.canvasGraphics.drawImage(ImageBank.background1, layer1X % 176, layer1Y, Graphics.TOP | Graphics.LEFT);
            if (layer1X >= 0)
                this.canvasGraphics.drawImage(ImageBank.background1, layer1X % 176 - 176, layer1Y, Graphics.TOP | Graphics.LEFT);
            else {
                this.canvasGraphics.drawImage(ImageBank.background1, layer1X % 176 + 176, layer1Y, Graphics.TOP | Graphics.LEFT);
            }
            this.canvasGraphics.drawImage(ImageBank.background2, layer2X % 176, layer2Y, Graphics.TOP | Graphics.LEFT);
            if (layer2X >= 0)
                this.canvasGraphics.drawImage(ImageBank.background2, layer2X % 176 - 176, layer2Y, Graphics.TOP | Graphics.LEFT);
            else {
                this.canvasGraphics.drawImage(ImageBank.background2, layer2X % 176 + 176, layer2Y, Graphics.TOP | Graphics.LEFT);
            }

            // 20 is Graphics.TOP | Graphics.LEFT (16 + 4). The tree layer wraps at tileWidth
            // instead of 176 and is raised by groundOffset.
            this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % this.tileWidth, layer3Y - this.groundOffset,
                    20);
            if (layer3X >= 0)
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % this.tileWidth - this.tileWidth,
                        layer3Y - this.groundOffset, Graphics.TOP | Graphics.LEFT);
            else {
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % this.tileWidth + this.tileWidth,
                        layer3Y - this.groundOffset, Graphics.TOP | Graphics.LEFT);
            }
            // closeLayer uses the same offsets as the tree layer, so both move at the same
            // horizontal speed, and it is drawn last so it covers the layers behind it.
            this.canvasGraphics.drawImage(ImageBank.closeLayer, layer3X % 176, layer3Y, Graphics.TOP | Graphics.LEFT);
            if (layer3X >= 0)
                this.canvasGraphics.drawImage(ImageBank.closeLayer, layer3X % 176 - 176, layer3Y, Graphics.TOP | Graphics.LEFT);
            else
                this.canvasGraphics.drawImage(ImageBank.closeLayer, layer3X % 176 + 176, layer3Y, Graphics.TOP | Graphics.LEFT);
        } else {
            // Difficulty 3 scrolls one treeLayer in both axes: three rows at layer3Y % 208 and 208
            // above and below, each in two columns, six draws in all; layer3Y 20 gives rows at 20,
            // 228 and -188.
            this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176, layer3Y % 208, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176, layer3Y % 208 + 208, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176, layer3Y % 208 - 208, Graphics.TOP | Graphics.LEFT);
            if (layer3X >= 0) {
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 - 176, layer3Y % 208, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 - 176, layer3Y % 208 + 208, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 - 176, layer3Y % 208 - 208, Graphics.TOP | Graphics.LEFT);
            } else {
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 + 176, layer3Y % 208, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 + 176, layer3Y % 208 + 208, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawImage(ImageBank.treeLayer, layer3X % 176 + 176, layer3Y % 208 - 208, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    /**
     * State 21 draws the win popup and state 22 the game-over popup; any other value draws
     * nothing.
     */
    public void drawEndScreen(int state) {
        switch (state) {
            case 21:
                this.canvasGraphics.setFont(this.smallFont);
                this.canvasGraphics.setColor(0);
                this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 30, Graphics.TOP | Graphics.HCENTER);
                // Seven middle slices at y 54, 69, up to 144, with the bottom at 150, stretch the
                // popup to hold seven lines of text spaced 15 apart.
                for (short i = 0; i < 7; i++) {
                    this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                }

                this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 150, Graphics.TOP | Graphics.HCENTER);
                // Strings are left-anchored at hand-picked x values, so editing a text or its font
                // can need the x changed to keep its place in the popup.
                this.canvasGraphics.drawString("You are unbeatable!", 30, 50, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("You finished your", 35, 65, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("long journey and", 38, 80, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("you are reunited", 39, 95, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("with your love Fiona.", 30, 110, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("And they lived", 47, 125, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("happily ever after.", 32, 140, Graphics.TOP | Graphics.LEFT);
                break;
            case 22:
                this.canvasGraphics.setColor(0);
                this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 40, Graphics.TOP | Graphics.HCENTER);
                for (short i = 0; i < 3; i++) {
                    this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 64 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                }

                this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 100, Graphics.TOP | Graphics.HCENTER);
                this.canvasGraphics.setFont(this.smallFont);
                this.canvasGraphics.drawString("Are we there yet?", 35, 60, Graphics.TOP | Graphics.LEFT);
                this.canvasGraphics.drawString("[Probably not!!!]", 42, 77, Graphics.TOP | Graphics.LEFT);
                // Switches to the medium font only for the last line; the font then stays set on
                // the shared Graphics for later calls.
                this.canvasGraphics.setFont(this.mediumFont);
                this.canvasGraphics.drawString("Game over", 50, 95, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Levels 1 to 4 get a title inside a one-slice popup; any other level leaves the popup empty.
     */
    public void drawLevelTitle(int level) {
        this.canvasGraphics.setFont(this.mediumFont);
        this.canvasGraphics.setColor(0);
        this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 60, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 84, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 90, Graphics.TOP | Graphics.HCENTER);
        switch (level) {
            case 1:
                this.canvasGraphics.drawString("Shrek Hunting", 38, 80, Graphics.TOP | Graphics.LEFT);
                break;

            case 2:
                this.canvasGraphics.drawString("The Potion", 50, 80, Graphics.TOP | Graphics.LEFT);
                break;

            case 3:
                this.canvasGraphics.drawString("The Escape", 48, 80, Graphics.TOP | Graphics.LEFT);
                break;

            case 4:
                this.canvasGraphics.drawString("The Last Mile", 40, 80, Graphics.TOP | Graphics.LEFT);
                break;
        }

    }

    /**
     * Requires GameScreen.instance and its level to be set; the level paints straight into the
     * back buffer.
     */
    public void drawLevel() {

        GameScreen.instance.level.paint(this.canvasGraphics);
    }

    /**
     * Frames below 5 show dreamImage and later frames logoImage, each centred on (88, 104), the
     * middle of the 176 by 208 buffer, over white.
     */
    public void drawIntroFrame(int frame) {
        this.canvasGraphics.setColor(255, 255, 255);
        this.canvasGraphics.fillRect(0, 0, 176, 208);
        if (frame < 5)
            this.canvasGraphics.drawImage(ImageBank.dreamImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        else
            this.canvasGraphics.drawImage(ImageBank.logoImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void drawMenu() {

        GameScreen.instance.menu.paint(this.canvasGraphics);
    }

    /**
     * Draws the open screen, then the icon strip at y 181 for state 1 (menuIcon) or state 8
     * (selectIcon); other states get no strip.
     */
    public void drawMenuIcon() {
        this.canvasGraphics.drawImage(ImageBank.openScreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (GameScreen.state == 1)
            this.canvasGraphics.drawImage(ImageBank.menuIcon, 0, 181, Graphics.TOP | Graphics.LEFT);
        else if (GameScreen.state == 8)
            this.canvasGraphics.drawImage(ImageBank.selectIcon, 0, 181, Graphics.TOP | Graphics.LEFT);
    }

    public void drawPauseMenu() {
        this.canvasGraphics.setFont(this.smallFont);
        this.canvasGraphics.setColor(0);

        this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 50, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 74, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 80, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawString("Pause", 70, 70, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Sets no colour, so the text takes whatever colour the previous call left on the shared
     * Graphics.
     */
    public void drawRetryPrompt() {
        this.canvasGraphics.setFont(this.smallFont);
        this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 74, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 98, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 112, Graphics.TOP | Graphics.HCENTER);
        this.canvasGraphics.drawString(" Are we there yet?", 30, 99, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * From frame 14 on, the score and time bonus are shown. Otherwise the text depends
     * on difficulty, and a difficulty outside 1 to 4 leaves only the popup top.
     */
    public void drawLevelResult(int timeBonus, int frame) {
        this.canvasGraphics.setFont(this.smallFont);
        this.canvasGraphics.setColor(0);

        this.canvasGraphics.drawImage(ImageBank.popUpTop, 88, 30, Graphics.TOP | Graphics.HCENTER);
        if (frame >= 14) {
            // Six middle slices from y 54 to 129, with the bottom at 135, fit the text down to its
            // last line at y 125.
            for (short i = 0; i < 6; i++) {
                this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
            }

            this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 135, Graphics.TOP | Graphics.HCENTER);
            this.canvasGraphics.drawString("Well Done", 60, 50, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawString("Your score: " + SaveData.getScore(), 37, 70, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawString("Time bonus: " + timeBonus, 40, 85, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawString("Continue to", 56, 110, Graphics.TOP | Graphics.LEFT);
            this.canvasGraphics.drawString(" next level", 57, 125, Graphics.TOP | Graphics.LEFT);
        } else {
            // Subtracting 1 maps difficulty 1 to 4 onto cases 0 to 3.
            switch (SaveData.getDifficulty() - 1) {
                case 0:
                    for (short i = 0; i < 6; i++) {
                        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                    }

                    this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 135, Graphics.TOP | Graphics.HCENTER);
                    this.canvasGraphics.drawString("Great!", 70, 50, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("You have completed", 30, 65, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("this stage", 60, 80, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("successfully.", 52, 95, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("Welcome to", 56, 110, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("\u2018Far Far Away\u2019.", 50, 125, Graphics.TOP | Graphics.LEFT);
                    break;

                case 1:
                    for (short i = 0; i < 6; i++) {
                        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                    }

                    this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 135, Graphics.TOP | Graphics.HCENTER);
                    this.canvasGraphics.drawString("Great!", 70, 50, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("You have completed", 30, 65, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("this stage", 60, 80, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("successfully.", 52, 95, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("You still have", 50, 110, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("a long way to go...", 35, 125, Graphics.TOP | Graphics.LEFT);
                    break;

                case 2:
                    // Fewer lines here, so five middle slices and the bottom at 120 shorten the
                    // popup; case 3 shortens it again to three slices with the bottom at 90.
                    for (short i = 0; i < 5; i++) {
                        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                    }

                    this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 120, Graphics.TOP | Graphics.HCENTER);
                    this.canvasGraphics.drawString("Great!", 70, 50, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("You have the potion.", 30, 65, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("We hope it will", 45, 80, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("bring you", 60, 95, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("good fortune...", 45, 110, Graphics.TOP | Graphics.LEFT);
                    break;

                case 3:
                    for (short i = 0; i < 3; i++) {
                        this.canvasGraphics.drawImage(ImageBank.popUpMid, 88, 54 + 15 * i, Graphics.TOP | Graphics.HCENTER);
                    }

                    this.canvasGraphics.drawImage(ImageBank.popUpBottom, 88, 90, Graphics.TOP | Graphics.HCENTER);
                    this.canvasGraphics.drawString("Hurry up,", 60, 50, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("the clock", 62, 65, Graphics.TOP | Graphics.LEFT);
                    this.canvasGraphics.drawString("is ticking\u2026", 62, 80, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }

    /**
     * Each case fixes the starting offsets for one difficulty; a value outside 1 to 4 changes
     * nothing, leaving the previous level's values in place.
     */
    public void setupLevel() {
        switch (SaveData.getDifficulty()) {
            case 1:
                layer1X = 0;
                layer1Y = -60;

                layer2X = 70;
                layer2Y = 60;

                layer3X = 0;
                layer3Y = 140;

                this.groundOffset = 270;
                scrollStart = layer1Y;

                this.tileWidth = 200;
                break;

            case 2:
                layer1X = 0;
                layer1Y = -60;

                layer2X = 70;
                layer2Y = 60;

                layer3X = 0;
                layer3Y = 130;

                this.groundOffset = 355;
                scrollStart = layer1Y;

                this.tileWidth = 240;
                break;

            case 3:
                layer1X = 0;
                layer1Y = 0;

                layer2X = 0;
                layer2Y = 200;

                layer3X = 0;
                layer3Y = 20;

                // drawBackground's difficulty 3 branch reads neither groundOffset nor tileWidth,
                // and scrollStart here is -70 rather than the starting layer1Y.
                this.groundOffset = 0;
                scrollStart = -70;

                this.tileWidth = 200;
                break;

            case 4:
                layer1X = 88;
                layer1Y = 50;

                layer2X = 70;
                layer2Y = 110;

                layer3X = 0;
                layer3Y = 145;

                this.groundOffset = 150;
                scrollStart = layer1Y;

                this.tileWidth = 200;
                break;
        }
    }
}
