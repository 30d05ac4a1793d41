import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A trap moved on to the slot five ahead takes that slot's type and animates within its range. */
public class HazardTest {

    @Test
    public void aGateAfterSpikesSwingsWithinItsTravel() {
        // Six traps: spikes (type 3) first, a gate (type 1) sixth, in the stride of five.
        Hazard.savedX = new int[] {10, 0, 0, 0, 0, 100};
        Hazard.savedY = new int[6];
        Hazard.savedTypes = new int[] {3, 0, 0, 0, 0, 1};
        Hazard.capacity = 6;
        Hazard trap = new Hazard(10, 0, null, 0, 0, 22, 30, 3, 0);
        for (int i = 0; i < 20; i++) {
            trap.scroll(0, 0);
        }
        trap.scroll(400, 0);
        assertTrue("moved on to the gate", trap.index == 5 && trap.type == 1 && trap.frameIndex % 2 == 1);
        for (int i = 0; i < 100; i++) {
            trap.scroll(0, 0);
            assertTrue("frame " + trap.frameIndex, trap.frameIndex >= -1 && trap.frameIndex <= 81);
        }
    }
}
