/*
 * Saves a score of 700 and level 2, then clears the running score, so the 700 read back can only
 * come from Continue. A second Continue during play must keep the player's position and the level.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: Continue resumes the saved level and score, or returns to the game being played. */
public class ContinueTest extends Phone {

    @Test
    public void continueResumesTheSavedLevelOrTheGameInPlay() {
        start();
        SaveData.addScore(700);
        SaveData.saveLevel(2);
        SaveData.resetScore();
        choose(CONTINUE);
        waitFor("level 2's intro", () -> GameScreen.state == 2, 5000);
        assertEquals(2, SaveData.getDifficulty());
        assertEquals(700, SaveData.getScore());
        startLevel();
        walkTo(100);
        int x = x();

        choose(CONTINUE);
        waitFor("the game again", () -> GameScreen.state == 3, 5000);
        assertEquals(x, x());
        assertEquals(2, SaveData.getDifficulty());
    }
}
