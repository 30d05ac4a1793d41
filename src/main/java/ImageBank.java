/*
 * Loads and holds the game's images from /res, in numbered groups loaded by loadImageGroup(0 to 9)
 * plus per-difficulty background layers from loadBackgrounds. Most images are static fields read
 * directly by other classes such as GameRenderer; the instance arrays are reachable only through
 * the ImageBank object that loaded them. Some images are built at load time, repeated side by side
 * by tileImage or cut from sheets by cropImage, after which the sheet reference is dropped. Load
 * failures are caught and printed per call, so a missing file leaves the fields after it in that
 * group unset.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageBank {

    /**
     * Replaced by each loadBackgrounds call; difficulty 3 sets only treeLayer, so the other three
     * keep the previous difficulty's images, or stay null if none was loaded.
     */
    public static Image background1;
    public static Image background2;
    public static Image treeLayer;
    public static Image closeLayer;

    // Repeats the source image horizontally the given number of times
    private Image tileImage(Image source, int width, int height, int times) {
        // Copies are placed width pixels apart, so with 88 and 2 the result is 176 by 191. A new
        // mutable image starts filled with white, so transparent source pixels come out white.
        Image tiled = Image.createImage(width * times, height);
        Graphics g = tiled.getGraphics();
        for (short i = 0; i < times; i++) {
            g.drawImage(source, width * i, 0, Graphics.TOP | Graphics.LEFT);
        }
        return tiled;
    }

    /**
     * Difficulty picks the image set; a value outside 1 to 4 loads nothing, and difficulty 4 loads
     * no ladder, leaving ladderImages[0] as it was.
     */
    public void loadBackgrounds() {
        try {
            switch (SaveData.getDifficulty()) {
                case 1:
                    // 88 times 2 gives 176, the width drawBackground wraps background1 at; bg3
                    // below reaches the same with 44 times 4.
                    background1 = tileImage(Image.createImage("/res/bg2.png"), 88, 191, 2);
                    background2 = Image.createImage("/res/scene2_layer2.png");
                    treeLayer = Image.createImage("/res/scene2_tree.png");
                    closeLayer = Image.createImage("/res/bg_close2.png");
                    this.ladderImages[0] = Image.createImage("/res/ladderSmall2.png");
                    break;

                case 2:
                    background1 = tileImage(Image.createImage("/res/bg3.png"), 44, 244, 4);
                    background2 = Image.createImage("/res/scene3_layer3.png");
                    treeLayer = Image.createImage("/res/scene3_layer4.png");
                    closeLayer = Image.createImage("/res/bg_close3.png");
                    this.ladderImages[0] = Image.createImage("/res/ladderSmall.png");
                    break;

                case 3:
                    // A 176 by 181 wall, matching the 176 wrap in drawBackground's difficulty 3
                    // branch.
                    treeLayer = tileImage(Image.createImage("/res/scene4_wall1.png"), 88, 181, 2);
                    this.ladderImages[0] = Image.createImage("/res/ladderSmall4.png");
                    break;

                case 4:
                    background1 = Image.createImage("/res/scene5_layer1.png");
                    background2 = Image.createImage("/res/scene5_layer2.png");
                    treeLayer = Image.createImage("/res/tree_2.png");
                    closeLayer = Image.createImage("/res/scene5_layer4.png");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error in loading background e= " + e.toString());
        }
    }

    public static Image waterImage;
    public Image duckIcon;
    public Image bigJumpIcon;
    public Image potionIcon;
    public Image waterIcon;

    /**
     * Indexes match smallMenuIcons one to one, following the files loaded in groups 1 and 2:
     * score, about, sound, exit, go, continue and about1.
     */
    public static Image[] bigMenuIcons = new Image[7];

    public static Image dreamImage;
    public static Image logoImage;

    // Copies the given region of the source image into a new image
    private  Image cropImage(Image source, int x, int y, int width, int height) {
        Graphics g = null;
        Image result = null;
        try {
            result = Image.createImage(width, height);
            g = result.getGraphics();
            // Drawing at (-x, -y) moves the wanted region to the origin, and the new image's
            // bounds cut off the rest; digit 1 draws the sheet at (-3, 0) into a 1 by 5 image.
            g.drawImage(source, -x, -y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            // If createImage throws, null is returned and the caller stores it; the failure is
            // only printed.
            System.out.println("loadImage Error r = " + result + "  gr = " + g + "  i = " + source);

            System.err.println("loadImage Error " + e.toString());
        }

        return result;
    }

    /**
     * Held only while group 9 cuts its four icons, then cleared.
     */
    private Image iconSheet;

    public Image[] hudItems =  new Image[5];
    public Image[] catSprites = new Image[6];

    public static Image scoreBar;
    public static Image powerBar;
   
    private Image digitSheet;
    /**
     * Index equals the digit; each is 3 by 5 except 1, which is 1 pixel wide.
     */
    public static Image[] digitImages = new Image[10];

    public static Image lifeImage;
    public static Image menuIcon;
    public static Image selectIcon;

    public static Image openScreenImage;
    public static Image smallCloseButton;
    public static Image bigCloseButton;
    public static Image popUpTop;
    public static Image popUpMid;
    public static Image popUpBottom;
    public static Image[] smallMenuIcons = new Image[7];

    /**
     * Group 4 fills indexes 0 to 7 and group 5 fills 8 to 17, so both groups must load before the
     * whole array is set.
     */
    public Image[] shrekFrames = new Image[18];
    public Image[] rockImages = new Image[1];
    public Image[] ladderImages = new Image[1];
    public Image[] ropeImages = new Image[3];
    public Image[] bridgeImages = new Image[1];
    public Image[] trapImages = new Image[11];
    public Image[] fairyImages = new Image[2];
    public Image[] fireDustImages = new Image[2];

    /**
     * Each index 0 to 9 loads one fixed set and any other value loads nothing; loading a group
     * again replaces its images.
     */
    public void loadImageGroup(int index) {
        try {
            switch (index) {
                case 0:
                    /* Intro Screens */
                    this.dreamImage = Image.createImage("/res/dream.png");
                    this.logoImage = Image.createImage("/res/logosEUDTR.png");
                    /* Open Screen */
                    this.openScreenImage = Image.createImage("/res/openScreen.png");
                    break;

                case 1:
                    /* Common */
                    this.popUpTop = Image.createImage("/res/popUpTop.png");
                    this.popUpMid = Image.createImage("/res/popUpMid.png");
                    this.popUpBottom = Image.createImage("/res/popUpBottom.png");
                    this.bigCloseButton = Image.createImage("/res/menu/x_big.png");
                    this.smallCloseButton = Image.createImage("/res/menu/Xsmall.png");
                    this.smallMenuIcons[0] = Image.createImage("/res/menu/score.png");
                    this.smallMenuIcons[1] = Image.createImage("/res/menu/about.png");
                    this.smallMenuIcons[2] = Image.createImage("/res/menu/sound.png");
                    this.smallMenuIcons[3] = Image.createImage("/res/menu/exit.png");
                    this.smallMenuIcons[4] = Image.createImage("/res/menu/go.png");
                    this.smallMenuIcons[5] = Image.createImage("/res/menu/continue_sm.png");
                    this.smallMenuIcons[6] = Image.createImage("/res/menu/about1_small.png");
                    break;

                case 2:
                    bigMenuIcons[0] = Image.createImage("/res/menu/score_big.png");
                    bigMenuIcons[1] = Image.createImage("/res/menu/about_big.png");
                    bigMenuIcons[2] = Image.createImage("/res/menu/sound_big.png");
                    bigMenuIcons[3] = Image.createImage("/res/menu/exit_big.png");
                    bigMenuIcons[4] = Image.createImage("/res/menu/go_big.png");
                    bigMenuIcons[5] = Image.createImage("/res/menu/continue.png");
                    bigMenuIcons[6] = Image.createImage("/res/menu/about1.png");

                    // Index 4 takes cat3_L and index 5 takes cat2_L.
                    this.catSprites[0] = Image.createImage("/res/cat_001.png");
                    this.catSprites[1] = Image.createImage("/res/cat_002.png");
                    this.catSprites[2] = Image.createImage("/res/cat_003.png");
                    this.catSprites[3] = Image.createImage("/res/cat1_L.png");
                    this.catSprites[4] = Image.createImage("/res/cat3_L.png");
                    this.catSprites[5] = Image.createImage("/res/cat2_L.png");
                    break;

                case 3:
                    this.scoreBar = Image.createImage("/res/scoreBar.png");
                    this.powerBar = Image.createImage("/res/powerbar.png");
                    break;

                case 4:
                    this.shrekFrames[0] = Image.createImage("/res/fall2.png");
                    this.shrekFrames[1] = Image.createImage("/res/jump1.png");
                    this.shrekFrames[2] = Image.createImage("/res/jump2.png");
                    this.shrekFrames[3] = Image.createImage("/res/jump3.png");
                    this.shrekFrames[4] = Image.createImage("/res/walk_1.png");
                    this.shrekFrames[5] = Image.createImage("/res/walk_2.png");
                    this.shrekFrames[6] = Image.createImage("/res/walk_3.png");
                    this.shrekFrames[7] = Image.createImage("/res/falling_R.png");
                    break;

                case 5:
                    this.shrekFrames[8] = Image.createImage("/res/fall2L.png");
                    this.shrekFrames[9] = Image.createImage("/res/jumpL1.png");
                    this.shrekFrames[10] = Image.createImage("/res/jumpL2.png");
                    this.shrekFrames[11] = Image.createImage("/res/jumpL3.png");
                    this.shrekFrames[12] = Image.createImage("/res/walkL_1.png");
                    this.shrekFrames[13] = Image.createImage("/res/walkL_2.png");
                    this.shrekFrames[14] = Image.createImage("/res/walkL_3.png");
                    this.shrekFrames[15] = Image.createImage("/res/falling_L.png");
                    this.shrekFrames[16] = Image.createImage("/res/shrekClimb1.png");
                    this.shrekFrames[17] = Image.createImage("/res/shrekClimb2.png");
                    break;

                case 6:
                    this.rockImages[0] = Image.createImage("/res/rock_01.png");
                    this.trapImages[0] = Image.createImage("/res/TrapGate.png");
                    this.trapImages[1] = Image.createImage("/res/TrapGateBlock.png");
                    this.trapImages[2] = Image.createImage("/res/TrapTree.png");
                    this.trapImages[3] = Image.createImage("/res/TrapGround1.png");
                    this.trapImages[4] = Image.createImage("/res/TrapGround2.png");
                    this.trapImages[5] = Image.createImage("/res/TrapGround3.png");
                    this.trapImages[6] = Image.createImage("/res/TrapFire1.png");
                    this.trapImages[7] = Image.createImage("/res/TrapFire2.png");
                    this.trapImages[8] = Image.createImage("/res/woodTrap1.png");
                    this.trapImages[9] = Image.createImage("/res/woodTrap2.png");
                    this.trapImages[10] = Image.createImage("/res/woodTrap3.png");
                    break;

                case 7:
                    this.bridgeImages[0] = Image.createImage("/res/Bridgefloor.png");
                    this.ropeImages[0] = Image.createImage("/res/step.png");
                    this.ropeImages[1] = Image.createImage("/res/ShortRope.png");
                    this.ropeImages[2] = Image.createImage("/res/shadowShortRope.png");
                    this.fairyImages[0] = Image.createImage("/res/fairy1.png");
                    this.fairyImages[1] = Image.createImage("/res/fairy2.png");
                    break;

                case 8:
                    this.digitSheet = Image.createImage("/res/num.png");
                    
                    // X offsets step by each digit's width: 0, 3, then 4 after the 1-wide digit 1,
                    // then steps of 3 up to 25, so the sheet must be at least 28 pixels wide.
                    digitImages[0] = cropImage(this.digitSheet, 0, 0, 3, 5);
                    digitImages[1] = cropImage(this.digitSheet, 3, 0, 1, 5);
                    digitImages[2] = cropImage(this.digitSheet, 4, 0, 3, 5);
                    digitImages[3] = cropImage(this.digitSheet, 7, 0, 3, 5);
                    digitImages[4] = cropImage(this.digitSheet, 10, 0, 3, 5);
                    digitImages[5] = cropImage(this.digitSheet, 13, 0, 3, 5);
                    digitImages[6] = cropImage(this.digitSheet, 16, 0, 3, 5);
                    digitImages[7] = cropImage(this.digitSheet, 19, 0, 3, 5);
                    digitImages[8] = cropImage(this.digitSheet, 22, 0, 3, 5);
                    digitImages[9] = cropImage(this.digitSheet, 25, 0, 3, 5);

                    // Clearing the reference lets the sheet be collected once its digits are
                    // copied.
                    this.digitSheet = null;

                    // HUD Items
                    this.hudItems[0] = Image.createImage("/res/HJ.png");
                    this.hudItems[1] = Image.createImage("/res/backet.png");
                    this.hudItems[2] = Image.createImage("/res/duck.png");
                    this.hudItems[3] = Image.createImage("/res/potion.png");
                    this.hudItems[4] = Image.createImage("/res/power.png");

                    break;

                case 9:
                    // Static fields read directly by GameRenderer.drawMenuIcon for the menu strip.
                    this.selectIcon = Image.createImage("/res/selectIcon.png");
                    this.menuIcon = Image.createImage("/res/menuIcon.png");
                    this.lifeImage = Image.createImage("/res/life.png");
                    this.waterImage = Image.createImage("/res/waterPart.png");
                    this.iconSheet = Image.createImage("/res/icons.png");
                    
                    // The sheet holds, from x 0, the duck, potion, water and big jump icons at
                    // 0-28, 29-56, 57-72 and 73-87, all 13 high. It must be at least 88 by 13.
                    this.bigJumpIcon = cropImage(this.iconSheet, 73, 0, 15, 13);
                    this.waterIcon = cropImage(this.iconSheet, 57, 0, 16, 13);
                    this.duckIcon = cropImage(this.iconSheet, 0, 0, 29, 13);
                    this.potionIcon = cropImage(this.iconSheet, 29, 0, 28, 13);
                    // The sheet is not needed once its four icons are copied.
                    this.iconSheet = null;
                    
                    fireDustImages[0] = Image.createImage("/res/scene5_firebig.png");
                    fireDustImages[1] = Image.createImage("/res/scene5_dust.png");
                    break;
            }

        } catch (Exception r) {
            r.printStackTrace();
            System.err.println("Cannot load Active Images e = " + r.toString());
        }
    }
}
