/*
 * Plays levels 1 to 4 in one test from a single boot, walking each level's route of ladders,
 * bridges and traps. Between levels it waits for the result screen (state 4) and then the next
 * intro (state 2). Level 1 ends at 15 ducks, level 2 at 7 potions, level 3 by walking right into
 * state 4, and level 4 on state 7.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: each level played to its result, level 4 to the win screen. */
public class LevelsTest extends Phone {

    @BeforeClass
    public static void boot() {
        start();
    }

    @Test
    public void everyLevelCanBePlayedToItsResult() {
        newGame();
        climb(250);
        walkOffBridge();
        climb(560);
        walkOffBridge();
        hold(RIGHT, () -> level().duckCount == 15, 30000);
        waitFor("level 1's result", () -> GameScreen.state == 4, 1000);
        waitFor("level 2's intro", () -> GameScreen.state == 2, 10000);
        // Finishing level 1 must have saved level 2 in the record store.
        assertEquals(2, SaveData.loadLevel());

        startLevel();
        passTrap(150);
        passTrap(300);
        climb(380);
        walkOffBridge();
        passTrap(720);
        passTrap(850);
        passTrap(960);
        hold(RIGHT, () -> level().potionCount == 7, 30000);
        waitFor("level 2's result", () -> GameScreen.state == 4, 1000);
        waitFor("level 3's intro", () -> GameScreen.state == 2, 10000);

        startLevel();
        passTrap(200);
        climb(400);
        passTrap(650);
        climb(950);
        passTrap(1200);
        climb(1500);
        passTrap(1750);
        climb(2050);
        passTrap(2300);
        hold(RIGHT, () -> GameScreen.state == 4, 30000);
        waitFor("level 4's intro", () -> GameScreen.state == 2, 10000);

        startLevel();
        dodgeBombsUntilTheEnd();
        assertEquals(7, GameScreen.state);
        assertEquals(21, GameScreen.gameOverFrame);
        waitFor("the opening screen", () -> GameScreen.state == 1, 10000);
    }

    /**
     * Level 4: walks to and fro between the rocks in step with the fairy's patrol (30 frames each
     * way), turning at x 42 and 222, so that her bombs fall behind the player.
     */
    private static void dodgeBombsUntilTheEnd() {
        final int[] walking = {0};
        everyFrame("the end of level 4", () -> {
            if (GameScreen.state == 3) {
                // phase is frameCount - 22 taken modulo 60 and kept non-negative. For frameCount
                // 21: -1 % 60 is -1, plus 60 is 59, and 59 % 60 is 59.
                int phase = (((Integer) field(level(), "frameCount") - 22) % 60 + 60) % 60;
                // The target moves 6 px a frame from 42 out to 222 over 30 frames, then back. At
                // phase 45 it is 222 - 6 * 15 = 132.
                int target = phase <= 30 ? 42 + 6 * phase : 222 - 6 * (phase - 30);
                int direction = Integer.signum(target - x());
                // Keys change only when the direction changes: the old key is released, the new
                // one is pressed, and direction 0 stands still.
                if (direction != walking[0]) {
                    GameScreen.instance.keyReleased(walking[0] > 0 ? RIGHT : LEFT);
                    if (direction != 0) {
                        GameScreen.instance.keyPressed(direction > 0 ? RIGHT : LEFT);
                    }
                    walking[0] = direction;
                }
            }
            return GameScreen.state == 7;
        }, 120000);
    }
}
