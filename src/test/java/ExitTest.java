/*
 * Launches LightMe with in-memory record stores, sends its exit command and checks that the MIDlet
 * is gone and its tick thread ends.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitDestroysTheMidletAndEndsTheTick() throws Exception {
        Phone.launch("memory");
        Thread tick = null;
        // The tick thread is whichever live thread is a MyThr, and the last match wins.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MyThr) {
                tick = t;
            }
        }
        Phone.command(LightMe.cmdExit);
        assertFalse(LightMe.mRun);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof LightMe);
        tick.join(2000);
        assertFalse(tick.isAlive());
    }
}
