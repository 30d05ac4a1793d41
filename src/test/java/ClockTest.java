import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The clock stands while a popup is open and rolls over from a whole minute to 59 seconds. */
public class ClockTest extends Phone {

    @Test
    public void theClockWaitsForThePopupThenRollsOverTheMinute() {
        start();
        continueLevel(3);
        pause(1500);
        assertEquals(2, GameLevel.timeLeft[0]);
        assertEquals(0, GameLevel.timeLeft[1]);
        tap(UP);
        waitFor("1:59", () -> GameLevel.timeLeft[0] == 1 && GameLevel.timeLeft[1] == 59, 3000);
    }
}
