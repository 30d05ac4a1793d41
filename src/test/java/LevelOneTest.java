/*
 * Boots the MIDlet once for the whole class, so every test shares one emulator. Each test
 * therefore begins from New Game rather than from the state the last test left. Keys go through
 * Phone's helpers, and state is read from GameScreen, GameLevel, Player and SaveData, with private
 * fields read by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 6 and 10 in level 1, and the rules of rocks, ladders, big jumps and bridges. */
public class LevelOneTest extends Phone {

    @BeforeClass
    public static void boot() {
        start();
    }

    @Test
    public void newGameStartsLevelOneWithItsBriefing() {
        // A score is added first, so the zero asserted below shows that New Game clears it.
        SaveData.addScore(500);
        choose(NEW_GAME);
        waitFor("level 1's intro", () -> GameScreen.state == 2, 5000);
        assertEquals(1, SaveData.getDifficulty());
        assertEquals(0, SaveData.getScore());
        startLevel();
        assertTrue("the briefing", (Boolean) field(level(), "messageActive"));
        // timeLeft holds minutes and then seconds, so level 1 starts at 4:30.
        assertEquals(4, GameLevel.timeLeft[0]);
        assertEquals(30, GameLevel.timeLeft[1]);
        assertEquals(70, health());
    }

    @Test
    public void theWayPastTheFirstRockIsUpALadderAndAlongABridge() {
        newGame();
        climb(250);
        // 96 is the ladder's top, since height() counts up from the level's start height of 128.
        assertEquals(96, height());
        walkOffBridge();
        assertEquals(0, height());
        assertTrue("past the rock", x() > 390);
        assertTrue("the fall hurt", health() < 70);
    }

    @Test
    public void pickupsAreCountedAndScored() {
        newGame();
        walkTo(110);
        assertEquals(1, level().duckCount);
        assertEquals(100, SaveData.getScore());
        climb(250);
        walkOffBridge();
        // Health must be below 62 here, so reading exactly 62 at x 480 can only come from the
        // pickup there.
        assertTrue(health() < 62);
        walkTo(480);
        assertEquals("the power refills health", 62, health());
    }

    @Test
    public void aCatCostsHealthAndBouncesThePlayer() {
        newGame();
        // The lambda runs on the event thread each frame, so the array keeps health and speed from
        // the very frame of contact. Values read after the key is released could already have
        // changed.
        final int[] seen = new int[2];
        hold(RIGHT, () -> {
            seen[0] = health();
            seen[1] = player().velocityX;
            return health() < 70;
        }, 20000);
        // The player starts at 70 health, so losing 3 gives 67.
        assertEquals("3 for the first frame of contact", 67, seen[0]);
        assertEquals(-60, seen[1]);
    }

    @Test
    public void pauseByTheRightSoftKeyOrByHidingTheGame() {
        newGame();
        // With the game paused (state 0), a held RIGHT must leave the player at the start x of 54.
        tap(RIGHT_SOFT);
        assertEquals(0, GameScreen.state);
        press(RIGHT);
        pause(300);
        assertEquals(54, x());
        tap(RIGHT_SOFT);
        // The second tap resumes the game, and the RIGHT key still held must now move the player.
        waitFor("the level to go on", () -> x() > 54, 2000);
        release(RIGHT);

        // A call during play must pause the game (state 0) while it is hidden and return to the
        // level (state 3) by itself.
        call(() -> GameScreen.state == 0);
        waitFor("the level again", () -> GameScreen.state == 3, 2000);

        // The same check, but the call comes while the game is already paused.
        tap(RIGHT_SOFT);
        call(() -> GameScreen.state == 0);
        waitFor("the level after a call in the pause", () -> GameScreen.state == 3, 2000);

        // From the menu (state 8), the call leaves the game at state 8, and Continue then returns
        // to the level.
        openMenu();
        call(() -> GameScreen.state == 8);
        choose(CONTINUE);
        waitFor("the level after the menu", () -> GameScreen.state == 3, 2000);
    }

    /** A call hides the game until the check holds, then shows it again. */
    private static void call(Check hidden) {
        // Setting a Form as current hides GameScreen. Both display changes run on the event thread
        // through on().
        on(() -> {
            display().setCurrent(new Form("call"));
            return true;
        });
        // The caller's check is tested only while the game is hidden.
        waitFor("the game hidden", () -> !GameScreen.instance.isShown() && hidden.holds(), 2000);
        on(() -> {
            display().setCurrent(GameScreen.instance);
            return true;
        });
        waitFor("the game shown", () -> GameScreen.instance.isShown(), 2000);
    }

    @Test
    public void aRockBlocksTheWayAndPushesBack() {
        newGame();
        press(LEFT);
        waitFor("the rock's message", () -> (Boolean) field(level(), "messageActive"), 20000);
        // keyRepeated is sent 50 times, 40 ms apart, to keep pushing left against the rock.
        for (int i = 0; i < 50; i++) {
            on(() -> {
                GameScreen.instance.keyRepeated(LEFT);
                return true;
            });
            pause(40);
        }
        release(LEFT);
        pause(200);
        assertEquals("pushed back from the rock at -320..-290", -288, x());
    }

    @Test
    public void aLadderStopsAtItsTopAndAtItsBottom() {
        newGame();
        // State 7 is the state climb() waits for at a ladder.
        hold(RIGHT, () -> player().state == 7, 20000);
        press(UP);
        waitFor("the ladder's top", () -> height() == 96, 5000);
        // UP stays held for 300 ms more, to show that the climb stops at the top with no vertical
        // speed.
        pause(300);
        assertEquals(96, height());
        assertEquals(0, player().velocityY);
        release(UP);
        press(DOWN);
        waitFor("the ladder's bottom", () -> height() == -6, 5000);
        pause(300);
        assertEquals("the ladder's bottom reaches the player's top", -6, height());
        assertEquals(0, player().velocityY);
        release(DOWN);
    }

    @Test
    public void theBigJumpWindowLasts700MillisecondsAndServesOnce() {
        newGame();
        walkTo(205);
        // Standing at x 205 sets the level's canBigJump flag.
        assertTrue("HJ", (Boolean) field(level(), "canBigJump"));
        // Pressing 1 800 ms after 5 misses the 700 ms window and gives the plain jump speed of
        // -60. Pressing at once gives -120 and uses the window up, so the third try is back at
        // -60.
        assertEquals("too late", -60, bigJumpLeft(800));
        assertEquals(-120, bigJumpLeft(0));
        assertEquals("used up", -60, bigJumpLeft(0));
        assertFalse((Boolean) field(level(), "canBigJump"));
    }

    /** Presses 5, then 1 after the delay, and answers the jump's speed. */
    private static int bigJumpLeft(long delay) {
        // Each try starts from a player standing on the ground, so the three speeds compare.
        waitFor("the player to stand", () -> player().state == 1 && height() == 0, 2000);
        tap(FIVE);
        pause(delay);
        final int[] speed = new int[1];
        on(() -> {
            // Pressing and reading velocityX in one event-thread call catches the speed the jump
            // sets before any frame changes it.
            GameScreen.instance.keyPressed(JUMP_LEFT);
            speed[0] = player().velocityX;
            return true;
        });
        return speed[0];
    }

    @Test
    public void aCrumblingPlankGivesWayAndAHoleDropsThePlayer() {
        newGame();
        climb(250);
        walkOffBridge();
        climb(560);
        walkTo(640);
        // The plank must still hold the player at 96 after 800 ms, then give way (stance 2, the
        // stance walkOffBridge waits for after leaving a bridge), and the player lands at stance
        // 0.
        pause(800);
        assertEquals("the plank holds a while", 96, height());
        waitFor("the plank to give way", () -> player().getStance() == 2, 3000);
        waitFor("the player to land", () -> player().getStance() == 0, 5000);

        // Back to the ladder and up to 96 again, then two jumps right from 564 clear the broken
        // plank. Each jump waits for state 1, the standing state.
        hold(LEFT, () -> player().state == 7, 5000);
        hold(UP, () -> height() == 96, 5000);
        walkTo(564);
        tap(JUMP_RIGHT);
        waitFor("the jump over the broken plank", () -> player().state == 1, 2000);
        tap(JUMP_RIGHT);
        waitFor("the second jump", () -> player().state == 1, 2000);
        assertEquals(96, height());
        hold(RIGHT, () -> player().getStance() == 2, 5000);
        assertTrue("the hole at 744..766: " + x(), x() > 744 && x() <= 772);
    }
}
