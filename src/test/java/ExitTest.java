import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Job 15: Exit destroys the MIDlet and the emulator returns to its launcher. */
public class ExitTest extends Phone {

    @Test
    public void exitDestroysTheMidlet() {
        start();
        openMenu();
        while (selection() != EXIT) {
            turn(RIGHT);
        }
        press(SELECT);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == NokiaShrek2.instance; i++) {
            pause(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
