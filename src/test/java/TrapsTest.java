/*
 * Continues at level 2 and walks its route once. At each trap it waits until the trap is
 * dangerous, walks into it to check the effect, then gets past with passTrap. The gate, tree,
 * spikes and fire are found by their saved x.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Level 2's traps: a closed gate turns the player, a tree hurts, spikes hurt, water puts out the fire. */
public class TrapsTest extends Phone {

    @Test
    public void trapsTurnOrHurtThePlayerAndWaterPutsOutTheFire() {
        start();
        continueLevel(2);
        walkTo(131);
        final Hazard gate = trapAt(150);
        // Waits for the gate moving with direction -1 below frame 40. Walking in must then send
        // the player back (negative velocityX).
        waitFor("the gate to close", () -> field(gate, "direction").equals((short) -1) && gate.frameIndex < 40, 5000);
        hold(RIGHT, () -> player().velocityX < 0, 5000);
        assertEquals("the gate costs nothing", 70, health());

        passTrap(150);
        walkTo(281);
        final Hazard tree = trapAt(300);
        waitFor("the tree to come down", () -> tree.frameIndex > 50 && tree.frameIndex < 70
                && field(tree, "direction").equals((short) 1), 5000);
        // seen keeps health from the frame the player is thrown back, before later frames change
        // it.
        final int[] seen = new int[1];
        hold(RIGHT, () -> {
            seen[0] = health();
            return player().velocityX < 0;
        }, 5000);
        assertEquals("the tree costs 1 and throws the player back", 69, seen[0]);

        passTrap(300);
        climb(380);
        walkOffBridge();
        walkTo(701);
        final Hazard spikes = trapAt(720);
        waitFor("the spikes to rise", () -> spikes.frameIndex >= 20 && spikes.frameIndex < 26, 5000);
        final int before = health();
        hold(RIGHT, () -> {
            seen[0] = player().velocityX;
            return health() < before;
        }, 5000);
        assertEquals("the spikes hurt but do not turn the player", 60, seen[0]);
        passTrap(720);
        walkTo(830);
        // Water is picked up by x 830. Passing the fire at 850 with it puts the fire out, uses up
        // the water and costs 2 health.
        assertTrue("water", (Boolean) field(level(), "hasWater"));
        int health = health();
        walkTo(880);
        assertFalse("the fire is out", trapAt(850).active);
        assertFalse((Boolean) field(level(), "hasWater"));
        assertEquals(health - 2, health());
    }
}
