import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in the emulator's headless launcher and plays it by key codes, as the phone's
 * keypad would. Keys and checks run on the display's event thread between two frames.
 */
class Phone {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5;
    static final int JUMP_LEFT = 49, UP = 50, JUMP_RIGHT = 51, LEFT = 52, FIVE = 53, RIGHT = 54, DOWN = 56;
    /** Menu items, as MenuScreen numbers them. */
    static final int HIGH_SCORE = 0, HELP = 1, SOUND = 2, EXIT = 3, NEW_GAME = 4, CONTINUE = 5, ABOUT = 6;

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    interface Check {
        boolean holds() throws Exception;
    }

    static void start() {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        Headless.main(new String[] {"--appclassloader", "system", "NokiaShrek2"});
        waitFor("the opening screen", () -> GameScreen.state == 1 && GameScreen.instance.frame >= 10, 30000);
    }

    /** How many tone clips the game has started so far. */
    static int clipsPlayed() {
        return printed.toString().split("Sound: clip", -1).length - 1;
    }

    static Display display() {
        return NokiaShrek2.instance.display;
    }

    /** Runs the check on the event thread, between two frames, and returns its answer. */
    static boolean on(final Check check) {
        final boolean[] answer = new boolean[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        display().callSerially(() -> {
            try {
                answer[0] = check.holds();
            } catch (Exception e) {
                error[0] = e;
            }
            done.countDown();
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                fail("the event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (error[0] != null) {
            throw new RuntimeException(error[0]);
        }
        return answer[0];
    }

    static void press(final int key) {
        on(() -> {
            GameScreen.instance.keyPressed(key);
            return true;
        });
    }

    static void release(final int key) {
        on(() -> {
            GameScreen.instance.keyReleased(key);
            return true;
        });
    }

    static void tap(int key) {
        press(key);
        release(key);
    }

    static void waitFor(String what, Check check, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!on(check)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (" + status() + ")");
            }
            pause(10);
        }
    }

    static String status() {
        GameLevel level = GameScreen.instance == null ? null : GameScreen.instance.level;
        return "screen " + GameScreen.state + (level == null || level.player == null ? "" : ", x " + x()
                + ", height " + height() + ", player " + level.player.state + "/" + level.player.getStance()
                + ", health " + level.player.health);
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the step on the event thread after every frame until it answers true. */
    static void everyFrame(String what, final Check step, long millis) {
        final boolean[] done = new boolean[1];
        final boolean[] stop = new boolean[1];
        display().callSerially(new Runnable() {
            public void run() {
                if (stop[0]) {
                    return;
                }
                try {
                    if (step.holds()) {
                        done[0] = true;
                        return;
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                display().callSerially(this);
            }
        });
        try {
            waitFor(what, () -> done[0], millis);
        } finally {
            stop[0] = true;
        }
    }

    /** Holds the key down and lets it go on the first frame at which the check holds. */
    static void hold(final int key, final Check until, long millis) {
        press(key);
        everyFrame("key " + key + " to reach its goal", () -> {
            boolean met = until.holds();
            if (met) {
                GameScreen.instance.keyReleased(key);
            }
            return met;
        }, millis);
    }

    static Object field(Object owner, String name) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    static GameLevel level() {
        return GameScreen.instance.level;
    }

    static Player player() {
        return level().player;
    }

    /** The player's left edge in level coordinates (GameLevel.scrollX 0 puts it at 54). */
    static int x() {
        return 54 - GameLevel.scrollX;
    }

    /** How far above the level's start height the player stands. */
    static int height() {
        return GameLevel.baseY - 128;
    }

    static int health() {
        return player().health;
    }

    static int selection() {
        return ((Integer) field(MenuScreen.class, "selection")) % 7;
    }

    static int menuScreen() {
        return ((Short) field(MenuScreen.class, "state"));
    }

    static void openMenu() {
        if (GameScreen.state == 8) {
            return;
        }
        waitFor("a screen with the menu key", () -> (GameScreen.state == 1 || GameScreen.state == 3)
                && GameScreen.instance.frame >= 10, 10000);
        tap(LEFT_SOFT);
        waitFor("the menu", () -> GameScreen.state == 8, 5000);
    }

    /** One press of 4 or 6 (or left/right) turns the carousel one icon. */
    static void turn(int key) {
        final int before = (Integer) field(MenuScreen.class, "selection");
        tap(key);
        waitFor("a carousel step", () -> (Integer) field(MenuScreen.class, "selection") != before
                && (Short) field(MenuScreen.class, "scrollSpeed") == 0, 5000);
    }

    /** Turns the carousel to the item and confirms it. */
    static void choose(int item) {
        openMenu();
        while (selection() != item) {
            turn(RIGHT);
        }
        tap(SELECT);
    }

    /** From a level's intro, any key starts the level. */
    static void startLevel() {
        waitFor("the level's intro", () -> GameScreen.state == 2, 15000);
        tap(SELECT);
        waitFor("the level running", () -> GameScreen.state == 3, 5000);
    }

    /** Saves the level as the game does on reaching it, continues there and starts it. */
    static void continueLevel(int level) {
        SaveData.saveLevel(level);
        choose(CONTINUE);
        startLevel();
    }

    static void newGame() {
        choose(NEW_GAME);
        startLevel();
    }

    static void walkTo(final int x) {
        final boolean right = x > x();
        hold(right ? RIGHT : LEFT, () -> right ? x() >= x : x() <= x, 30000);
    }

    /** Walks right onto the ladder whose left edge is at ladderX and climbs to its top. */
    static void climb(final int ladderX) {
        hold(RIGHT, () -> player().state == 7 && x() >= ladderX - 6, 30000);
        final int from = height();
        hold(UP, () -> height() > from && player().velocityY == 0, 10000);
    }

    /** Walks right off the end of a bridge, or into its hole, and lets go until the player lands. */
    static void walkOffBridge() {
        hold(RIGHT, () -> player().getStance() == 2, 30000);
        waitFor("the player to land", () -> player().getStance() == 0, 10000);
    }

    static Hazard trapAt(int x) {
        for (Hazard trap : (Hazard[]) field(level(), "traps")) {
            if (Hazard.savedX[trap.index] == x) {
                return trap;
            }
        }
        throw new IllegalArgumentException("no trap at " + x);
    }

    /** True while the trap stays harmless for the next seven frames or more. */
    static boolean harmless(Hazard trap) {
        int direction = (Short) field(trap, "direction");
        switch (trap.type) {
            case 1:
                return direction > 0 && trap.frameIndex >= 50;
            case 2:
                return direction < 0 && trap.frameIndex <= 50;
            case 4:
                return !trap.active || (Boolean) field(level(), "hasWater");
            default:
                return trap.frameIndex <= 8;
        }
    }

    /** Stops before the trap at x, waits until it is harmless and walks past it. */
    static void passTrap(final int x) {
        walkTo(x - 19);
        waitFor("the trap at " + x + " to open", () -> harmless(trapAt(x)), 10000);
        walkTo(x + 23);
    }
}
