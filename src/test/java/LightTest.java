/*
 * Drives one launch of LightMe, shared by every test, through Phone's keys and commands, and
 * checks the light's colour, the mode and the text drawn on the canvas. Each test starts from
 * white because FIRE is pressed before it. Colours are 0xRRGGBB ints, and a configuration's step
 * timers are read from the running MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class LightTest {

    @BeforeClass
    public static void launch() throws Exception {
        Phone.launch("memory");
    }

    @Before
    public void white() throws Exception {
        Phone.gameKey(Canvas.FIRE);
    }

    /**
     * Checks both the MIDlet's colour and every painted pixel, so a colour that is set but painted
     * differently fails.
     */
    private static void assertLight(int color) {
        assertEquals(color, LightMe.getColor());
        for (int pixel : Phone.screen()) {
            assertEquals(color, pixel);
        }
    }

    @Test
    public void arrowsRaiseRedGreenBlueByThirtyTwoAndFireGoesBackToWhite() throws Exception {
        // Raising a full channel by 32 wraps it: 255 + 32 = 287, minus 256 gives 0x1f, so LEFT
        // turns red 0xff into 0x1f.
        Phone.gameKey(Canvas.LEFT);
        assertLight(0x1fffff);
        Phone.gameKey(Canvas.UP);
        assertLight(0x1f1fff);
        Phone.gameKey(Canvas.RIGHT);
        assertLight(0x1f1f1f);
        Phone.gameKey(Canvas.FIRE);
        assertLight(0xffffff);
    }

    @Test
    public void downTogglesRandomColours() throws Exception {
        // The first DOWN starts the random colours, and 1200 ms gives them time to move away from
        // white.
        Phone.gameKey(Canvas.DOWN);
        Thread.sleep(1200);
        assertNotEquals(0xffffff, LightMe.getColor());
        // The second DOWN stops them, so the colour read now must still hold 1200 ms later.
        Phone.gameKey(Canvas.DOWN);
        int still = LightMe.getColor();
        Thread.sleep(1200);
        assertEquals(still, LightMe.getColor());
    }

    @Test
    public void commandsShowTheirScreensAndAnyKeyTheLight() throws Exception {
        List<Command> onCanvas = new ArrayList<Command>();
        // Collects the commands the canvas offers, so each mode's command is first checked to be
        // on it.
        for (Object ui : Phone.display().getCurrentUI().getCommandsUI()) {
            onCanvas.add(((CommandUI) ui).getCommand());
        }
        // Index mode - 1 holds the command expected to set mMode to mode, for modes 1 to 4.
        Command[] byMode = {LightMe.cmdAbout, LightMe.cmdInstr, LightMe.cmdConfi, LightMe.cmdAdvan};
        for (int mode = 1; mode <= 4; mode++) {
            assertTrue(onCanvas.contains(byMode[mode - 1]));
            Phone.command(byMode[mode - 1]);
            assertEquals(mode, LightMe.mMode);
            if (mode == 1) {
                assertTrue(Phone.text().contains("Config: Default colours\n"));
            } else if (mode == 3) {
                assertTrue(Phone.text().startsWith("Default colours\n0 - Police\n1 - Traffic\n"));
            }
            // KEY_STAR serves as any key, returning to the light in mode 0.
            Phone.key(Canvas.KEY_STAR);
            assertEquals(0, LightMe.mMode);
        }
    }

    @Test
    public void digitKeysRunTheirConfigurationAndAnEmptySlotKeepsTheColour() throws Exception {
        LightMe midlet = (LightMe) MIDletBridge.getCurrentMIDlet();
        Phone.key(Canvas.KEY_NUM9);
        Thread.sleep(700);
        assertEquals(0xffffff, LightMe.getColor());
        // Slot 0 of LightMe.cfg: Police,FF0000,3,0000FF,4
        Phone.key(Canvas.KEY_NUM0);
        List<Integer> steps = new ArrayList<Integer>();
        int lastColor = -1;
        int lastTimer = -1;
        long end = System.currentTimeMillis() + 3000;
        // Samples every 10 ms for up to 3 s, until three colour and timer pairs are recorded.
        while (steps.size() < 6 && System.currentTimeMillis() < end) {
            int color = LightMe.getColor();
            int timer = midlet.getTimer();
            // Before the slot's first tick the timer is not yet a step's, and a tick sets the
            // manual colour before the step's: a step counts once two samples agree on it.
            if (timer > 0 && color == lastColor && timer == lastTimer
                    && (steps.isEmpty() || steps.get(steps.size() - 2) != color)) {
                // A pair is recorded only when its colour differs from the last recorded colour,
                // found at size - 2, so a step held over many samples counts once.
                steps.add(color);
                steps.add(timer);
            }
            lastColor = color;
            lastTimer = timer;
            Thread.sleep(10);
        }
        // Police's durations 3 and 4 read back as timers 300 and 400, and after blue the slot
        // returns to red.
        assertEquals(Arrays.asList(0xff0000, 300, 0x0000ff, 400, 0xff0000, 300), steps);
    }
}
