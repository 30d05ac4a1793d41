/*
 * Boots once and runs every menu test in one shared emulator, so saved settings can carry from one
 * test to the next. The tests that change sound or the high score end by setting them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 2 and 11 to 14: the start, the menu and its screens; and the record store's rules. */
public class MenuTest extends Phone {

    @BeforeClass
    public static void boot() {
        start();
    }

    @Test
    public void startShowsTheIntroThenTheOpeningScreen() {
        // clipsPlayed counts the printed Sound lines, so at least one line means a tune was
        // started during the intro.
        assertNotNull(ImageBank.openScreenImage);
        assertNotNull(ImageBank.menuIcon);
        assertNotNull(ImageBank.digitImages[9]);
        assertNotNull(GameScreen.instance.images.fireDustImages[1]);
        assertTrue("the intro tune", clipsPlayed() >= 1);
    }

    @Test
    public void theCarouselTurnsOneIconPerPress() {
        openMenu();
        // Turning left to ABOUT gives a known start. One right wraps to HIGH_SCORE (6 + 1 mod 7 =
        // 0), and two lefts give 0 → 6 → 5, which is CONTINUE.
        while (selection() != ABOUT) {
            turn(LEFT);
        }
        turn(RIGHT);
        assertEquals(HIGH_SCORE, selection());
        turn(LEFT);
        turn(LEFT);
        assertEquals(CONTINUE, selection());
        // One right from CONTINUE selects ABOUT, whose screen is menu state 1.
        turn(RIGHT);
        tap(SELECT);
        assertEquals("the about text", 1, menuScreen());
        tap(RIGHT_SOFT);
        assertEquals(0, menuScreen());
    }

    @Test
    public void soundOffIsSavedAndSilencesTheClips() {
        choose(SOUND);
        // Both the menu flag and the record store turn off. A duck picked up then must add no
        // Sound line, and once sound is back on, the next duck adds exactly one.
        assertFalse(MenuScreen.MusicState);
        assertFalse(SaveData.loadSoundSetting());
        newGame();
        int clips = clipsPlayed();
        walkTo(110);
        assertEquals(1, level().duckCount);
        assertEquals(clips, clipsPlayed());

        choose(SOUND);
        assertTrue(SaveData.loadSoundSetting());
        choose(CONTINUE);
        walkTo(150);
        assertEquals(2, level().duckCount);
        assertEquals(clips + 1, clipsPlayed());
    }

    @Test
    public void highScoreIsShownAndConfirmResetsIt() {
        // resetScore comes first, so the saved high score is exactly 1234. On the high-score
        // screen (state 3), SELECT clears it and returns to the carousel.
        SaveData.resetScore();
        SaveData.addScore(1234);
        SaveData.saveHighScore();
        choose(HIGH_SCORE);
        assertEquals(3, menuScreen());
        assertEquals(1234, SaveData.loadHighScore());
        tap(SELECT);
        assertEquals(0, SaveData.loadHighScore());
        assertEquals(0, menuScreen());
    }

    @Test
    public void helpScrollsAndGoesBack() {
        choose(HELP);
        assertEquals(2, menuScreen());
        // DOWN and then key -2 scroll the text to -32. UP moves it back 20 to -12, and leaving
        // Help sets the offset to 8.
        tap(DOWN);
        tap(-2); // the down arrow
        assertEquals(-32, ((Short) field(MenuScreen.class, "scrollY")).intValue());
        tap(UP);
        assertEquals(-12, ((Short) field(MenuScreen.class, "scrollY")).intValue());
        tap(RIGHT_SOFT);
        assertEquals(0, menuScreen());
        assertEquals(8, ((Short) field(MenuScreen.class, "scrollY")).intValue());
    }

    @Test
    public void aboutOpensAndGoesBack() {
        choose(ABOUT);
        assertEquals(1, menuScreen());
        tap(RIGHT_SOFT);
        assertEquals(0, menuScreen());
    }

    @Test
    public void theRecordStoreStartsWithSoundOnAndLevelOne() {
        assertTrue(SaveData.loadSoundSetting());
        assertFalse(SaveData.loadVibrationSetting());
        assertEquals(1, SaveData.loadLevel());
        assertEquals(0, SaveData.loadHighScore());
    }

    @Test
    public void onlyABetterScoreIsSavedAsTheHighScore() {
        // A score of 200 saved after 300 must not replace it. resetHighScore then clears the
        // record for the other tests.
        SaveData.resetScore();
        SaveData.addScore(300);
        SaveData.saveHighScore();
        SaveData.resetScore();
        SaveData.addScore(200);
        SaveData.saveHighScore();
        assertEquals(300, SaveData.loadHighScore());
        SaveData.resetHighScore();
    }
}
