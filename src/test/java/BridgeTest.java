import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A level 3 bridge carries the player as far as it is drawn, 39 px a column, and no further. */
public class BridgeTest extends Phone {

    @Test
    public void aLevelThreeBridgeEndsWhereItIsDrawn() {
        start();
        continueLevel(3);
        passTrap(200);
        hold(RIGHT, () -> player().getStance() == 2, 10000);
        assertTrue("the first bridge's 12 columns end at 468: " + x(), x() > 468 && x() <= 474);
    }
}
