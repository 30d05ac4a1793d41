/*
 * Runs the game as a full-screen canvas driven by a numbered state machine: 0 pause, 1 intro and
 * new game, 2 level intro, 3 running, 4 level result, 5 retry, 7 end screen, 8 menu. Each call to
 * run performs one step for the current state. It then repaints, and callSerially queues run
 * again, which forms the loop. Key handlers and hide/show notifications only change the static
 * state and previousState, which the next run step acts on. The level, images, sound and menu
 * objects are built on the first state 1 pass.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends FullCanvas implements Runnable {

    /**
     * Counts passes within the current state; every state change resets it and timed states
     * compare against it.
     */
    protected short frame = 0;
    /**
     * Selects the end-screen variant for state 7: 22 after the last life is lost, 21 after the
     * final level is cleared.
     */
    public static int gameOverFrame = 0;
    /**
     * Keeps the menu open. State 8 returns to previousState on any pass where this is false.
     */
    public static boolean restartFlag = false;
    /**
     * Target length of one running frame in milliseconds.
     */
    private short frameDelay = 40;

    public static short state = 2;
    public static short previousState = 2;
    /**
     * Read by applyPendingAction: 1 starts over from the first level, 2 resumes the saved level,
     * and -1 or any other value does nothing.
     */
    public static short pendingAction = -1;

    private static boolean firstRun = true;
    public static short livesLeft = 3;
    public GameRenderer screen = null;
    public ImageBank images = null;
    public GameLevel level = null; // current level
    public MenuScreen menu = null;
    public SoundPlayer soundPlayer = null;
    public static  GameScreen instance;
    private Display display;
    /**
     * Planned end time of the current running frame, used to pace the sleep at the end of state 3.
     */
    private long lastFrameTime = 0;
    /**
     * Seconds left when a level was completed, shown by the result screen in state 4.
     */
    private int timeLeft = 0;
    private boolean startRequested = false;


    /**
     * The thread runs run only once; every later step is queued by callSerially at the end of run.
     */
    public GameScreen(Display display) {
        instance = this;
        this.display = display;
        screen = new GameRenderer();
        display.setCurrent(this);
        Thread thread = new Thread(this);
        try {
            Thread.sleep(10);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        thread.start();
    }

    public void hideNotify() {
        // The state at hide time is kept so showNotify can restore it. Pause and menu keep theirs,
        // so the state they return to is not lost.
        if (state != 0 && state != 8) {
            previousState = state;
            state = 0; // pause while hidden
        }
        super.hideNotify();
    }

    /**
     * Chooses a handler by state. In state 2 any key starts the level, and state 8 forwards keys
     * to the menu. Otherwise -7 toggles between pause and running, -6 opens the menu, and
     * direction codes go to level.handleKey numbered like a phone keypad: 4 left, 6 right, 2 up, 8
     * down, 1 and 3 diagonals, 5 centre. The codes 49 to 56 are the characters '1' to '8'.
     */
    public void keyPressed(int i) {
        switch(state){
            case 2:
                // any key starts the level
                startRequested = true;
                break;

            case 8:
                MenuScreen.handleKey(i);
                break;

            default:
                switch(i) {
                    case -7:
                        switch (state) {
                            case 0:
                                state = previousState;
                                previousState = 0;
                                break;
                            case 8:
                                // intercepted in menu
                                break;
                            case 3:
                                previousState = state;
                                state = 0;
                                break;
                        }
                        break;
                    case -6:
                        // frame reaches 10 only after the intro animation, so the menu cannot open
                        // during the intro or from pause.
                        if (frame >= 10 && state != 0) {
                            System.gc();
                            restartFlag = true;
                            previousState = state;
                            state = 8;
                        }
                        break;
                    case -3:
                    case 2:
                    case 52:
                        level.handleKey(4); // left
                        break;
                    case -4:
                    case 5:
                    case 54:
                        level.handleKey(6); // right
                        break;
                    case -1:
                    case 1:
                    case 50:
                        level.handleKey(2); // up
                        break;
                    case 49:
                        level.handleKey(1);
                        break;
                    case 51:
                        level.handleKey(3);
                        break;
                    case -2:
                    case 6:
                    case 56:
                        level.handleKey(8); // down
                        break;
                    case 53:
                        level.handleKey(5);
                        break;
                }
                break;
        }
    }

    /**
     * Releasing any straight direction or 5 stops the player on both axes. The diagonal keys 49
     * and 51 are not handled here, so their movement is not cleared on release.
     */
    public void keyReleased(int i) {
        switch (i) {
            case -3:
            case 2:
            case 52:
            case -2:
            case 6:
            case 56:
            case 53:
                // clear player actions
                level.player.velocityX = 0;
                level.player.velocityY = 0;
                break;
            case -1:
            case 1:
            case 50:
                // clear player actions
                level.player.velocityY = 0;
                level.player.velocityX = 0;
                break;
            case -4:
            case 5:
            case 54:
                // clear player actions
                level.player.velocityX = 0;
                level.player.velocityY = 0;
                break;
        }
    }

    /**
     * All drawing goes to the renderer's back buffer inside run, so paint only copies that buffer
     * to the screen.
     */
    protected void paint(Graphics g) {
        g.drawImage(screen.backBuffer, 0, 0, Graphics.LEFT|Graphics.TOP);
    }

    /**
     * Held keys repeat the press, so holding a direction calls level.handleKey again with each
     * repeat.
     */
    public void keyRepeated(int i) {
        keyPressed(i);
    }

    public void run() {
        // The outer catch lets repaint and callSerially still run after an exception, so one
        // failed step does not stop the loop.
        try {
            switch (state){
                case 0: //pause
                    screen.drawPauseMenu();
                    break;

                case 2: //level intro
                    try {
                        Thread.sleep(200);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        System.err.println("Error in thread START");
                    }

                    // Set by keyPressed. The first pass after a key moves to state 3 and shows the
                    // mission text; until then each pass redraws the title screen.
                    if(startRequested){
                        startRequested = false;
                        pendingAction = -1;
                        frame = 0;
                        previousState = state;
                        state = 3;

                        // free up start screen resources
                        ImageBank.logoImage = null;
                        ImageBank.dreamImage = null;
                        System.gc();

                        // Each difficulty from 1 to 4 has its own mission text. Any other value
                        // shows no message.
                        switch (SaveData.getDifficulty()) {
                            case 1:
                                String[] t1 = { "Shrek takes the offer", "  of Fiona's father by",
                                                "   going on a hunting ", "  mission in the forest.",
                                                " While hunting, Puss in ", " Boots tries to attack ",
                                                "    him. Avoid Puss\u2019s ", "attacks and collect 15 ",
                                                "    ducks. Hurry up, ",  "  the clock is ticking\u2026" };
                                level.showMessage(t1);
                                break;
                            case 2:
                                String[] t2 = { "   Shrek and Donkey", "  go in search of the ",
                                                "   Happily Ever After\u2019", " Potion in the Forest.", "  You must collect all",
                                                "the red potion bottles,",  "and not the black ones.",
                                                "         Hurry up, ","   the clock is ticking\u2026"};
                                level.showMessage(t2);
                                break;
                            case 3:
                                String[] t3 = { "Your friends have been", "imprisoned in the castle.",
                                                "  Reach the top floor", " and release the lever", "  to free your friend.",
                                                " Watch out the spikes!", "         Hurry up,", "   the clock is ticking\u2026" };
                                level.showMessage(t3);
                                break;
                            case 4:
                                String[] t4 = { "     The only thing", "separating Shrek from",
                                                "   Fiona is the Fairy ", " Godmother, who uses", "  her powers to  hurt",
                                                "Shrek. Avoid lightening", "for 30 seconds the and ",
                                                " you will complete your ", "    mission. Hurry up,", "   the clock is ticking\u2026" };
                                level.showMessage(t4);
                                break;
                            default:
                                break;
                        }
                    }
                    else {
                        screen.drawBackground(0);
                        screen.drawLevel();
                        screen.drawLevelTitle(SaveData.getDifficulty());
                    }
                    break;

                case 3: //running
                    if (restartFlag) {
                        restartFlag = false;
                    }
                    // The frame timer is taken before the level update so that update and drawing
                    // time count against the 40 ms budget.
                    lastFrameTime = System.currentTimeMillis();
                    level.tick();
                    level.updateState();

                    frame++;
                    screen.drawBackground(0);
                    screen.drawLevel();

                    // update lives, check for game over and handle necessary
                    if(!level.player.active || (GameLevel.timeLeft[0] <= 0 && GameLevel.timeLeft[1] <= 0)) {
                        livesLeft--;
                        // With lives left, the retry screen of state 5 runs and then play resumes.
                        // The last life leads to the end screen of state 7 with variant 22.
                        if(livesLeft > 0) {
                            soundPlayer.playWarning();
                            state = 5;
                            previousState = 3;
                            frame = 0;
                            screen.setupLevel();
                            level.reinit();
                        }
                        else {
                            soundPlayer.playVictory();
                            screen.setupLevel();
                            level.restart();

                            gameOverFrame = 22;
                            state = 7;
                            previousState = 3;
                            frame = 0;
                        }

                        // The high score is saved whether the game continues or ends.
                        SaveData.saveHighScore();
                    }

                    // next level or mission complete
                    if(level.levelComplete) {
                        // Remaining time is added to the score in seconds, for example 1 minute 15
                        // gives 60 + 15 = 75.
                        timeLeft = GameLevel.timeLeft[0] * 60 + GameLevel.timeLeft[1];
                        SaveData.addScore(timeLeft);

                        // Difficulty 4 is the last level, so clearing it ends the game with
                        // end-screen variant 21.
                        if(SaveData.getDifficulty() == 4) {
                            // game complete, display score
                            soundPlayer.playHurry();
                            gameOverFrame = 21;
                            previousState = 3;
                            state = 7;
                            frame = 0;
                        }
                        else {
                            // show results screen for next level
                            SaveData.nextDifficulty();
                            level.retry();

                            // force GC, then reload the backgrounds
                            Runtime.getRuntime().gc();
                            images.loadBackgrounds();


                            soundPlayer.playLevelStart();
                            state = 4;
                            previousState = 3;
                            frame = 0;
                        }

                        // save progress
                        SaveData.saveLevel(SaveData.getDifficulty());
                        screen.setupLevel();
                        SaveData.saveHighScore();
                    }

                    try {
                        // Sleeps until the planned end of the frame, for at least 5 ms. Example: a
                        // frame starting at 1000 ms plans 1040; if work ends at 1030 it sleeps 10
                        // ms, and if it ends at 1060 it still sleeps 5.
                        lastFrameTime += frameDelay;
                        Thread.sleep(Math.max(5, lastFrameTime - System.currentTimeMillis()));
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        System.err.println("Error in thread RUNNING");
                    }

                    break;

                case 4://finished

                    try {
                        Thread.sleep(200);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        System.err.println("Error in thread STRIKE");
                    }

                    frame++;
                    // At 200 ms a pass, frames 1 to 27 show the results for about 5.4 seconds
                    // before returning to the level intro for the next level.
                    if (frame < 28) {
                        screen.drawLevelResult(timeLeft,frame);
                    } else {
                        frame = 0;
                        previousState = 4;
                        state = 2;
                    }

                    break;

                case 5:     // timeout screen

                    try {
                        Thread.sleep(200);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        System.err.println("Error in thread STRIKE");
                    }

                    frame++;

                    // Shows the retry prompt for 13 passes, about 2.6 seconds, then resumes
                    // running.
                    if (frame < 14) {
                        screen.drawBackground(0);
                        screen.drawLevel();
                        screen.drawRetryPrompt();
                    } else {
                        frame = 0;
                        state = 3;
                        previousState = 5;
                    }
                    break;

                case 7://end screen
                    try {
                        Thread.sleep(200);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        System.err.println("Error in thread GAMEOVER");
                    }

                    frame++;

                    screen.drawBackground(0);
                    screen.drawLevel();

                    if (frame < 28) {
                        screen.drawEndScreen(gameOverFrame);
                    } else {
                        // reset to menu state
                        frame = 10;
                        gameOverFrame = 0;
                        restartFlag = true;
                        livesLeft = 3;

                        state = 1;
                        previousState = 7;
                        SaveData.resetDifficulty();
                        level.restart();
                        images.loadBackgrounds();
                        screen.setupLevel();

                        System.gc();
                    }
                    break;

                case 8: //menu
                    // The menu is still drawn on the pass that leaves it, because drawing follows
                    // the state change.
                    if(!restartFlag) {
                        state = previousState;
                    }

                    screen.drawMenuIcon();
                    screen.drawMenu();
                    menu.animate();
                    break;

                case 1://new game
                    // The first pass builds the shared objects. Later passes reuse them, so an
                    // end-screen reset does not rebuild them.
                    if(firstRun) {
                        frame = 0;
                        SaveData.resetDifficulty();
                        images = new ImageBank();
                        level = new GameLevel(images);
                        soundPlayer = new SoundPlayer();
                        menu = new MenuScreen();

                        images.loadBackgrounds();
                        images.loadImageGroup(frame);
                        soundPlayer.playIntro();
                        firstRun = false;
                    }

                    // Passes 1 to 10 each draw an intro frame and load one image group, which
                    // spreads loading across the animation.
                    if (frame < 10) {
                        frame++;
                        screen.drawIntroFrame(frame);
                        images.loadImageGroup(frame);
                    } else {
                        screen.drawMenuIcon();
                    }

                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        repaint();
        display.callSerially(this);
    }

    /**
     * Difficulty is set before setupLevel and restart so that both see the chosen level.
     */
    public void applyPendingAction() {
        switch(pendingAction) {
            case 1:
                SaveData.resetDifficulty();
                screen.setupLevel();
                level.restart();
                images.loadBackgrounds();
                break;

            case 2:
                SaveData.setDifficulty(SaveData.loadLevel());
                screen.setupLevel();
                level.restart();
                images.loadBackgrounds();
                break;

            default:
                break;
        }
    }

    /**
     * hideNotify keeps an existing pause as it is, so coming back to the app also resumes a pause
     * the player chose.
     */
    public void showNotify() {
        if(state == 0) { // unpause only if previously paused
            state = previousState;
            previousState = 0;
        }

        super.showNotify();
    }
}
