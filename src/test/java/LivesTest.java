import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: a lost life shows the retry screen and restarts the level; the last one ends the game. */
public class LivesTest extends Phone {

    @Test
    public void livesRunOutIntoTheGameOverScreen() {
        start();
        continueLevel(3);
        for (int lives = 2; lives > 0; lives--) {
            fallOffTheStart();
            waitFor("the retry screen", () -> GameScreen.state == 5, 10000);
            assertEquals(lives, GameScreen.livesLeft);
            waitFor("the level again", () -> GameScreen.state == 3, 5000);
            assertEquals(54, x());
            assertEquals(70, health());
        }
        fallOffTheStart();
        waitFor("the game-over screen", () -> GameScreen.state == 7, 10000);
        assertEquals(22, GameScreen.gameOverFrame);
        waitFor("the opening screen", () -> GameScreen.state == 1, 10000);
        assertEquals(3, GameScreen.livesLeft);
    }

    /** Level 3 has no ground: off the first bridge the player falls until health runs out. */
    private static void fallOffTheStart() {
        hold(LEFT, () -> player().getStance() == 2, 5000);
    }
}
