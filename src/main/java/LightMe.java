/*
 * Runs a MIDlet that turns the screen into a solid light. The colour comes from RGB levels that
 * the keys change, from random steps, or from one of up to ten colour sequences read from a
 * bundled config resource. The constructor loads the config and builds the canvas, and startApp
 * picks the first screen and starts a MyThr worker. From then on everything is coordinated through
 * static fields: MyCanvas key handling and the menu commands write mMode, the colour levels,
 * mRandom and mConfId, while the worker thread reads getTimer and calls nextRandom and nextConfig
 * on each tick. paint dispatches on mMode to draw the colour fill or one of several text screens.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class LightMe extends MIDlet implements CommandListener {

    // Screen variables
    public static Display mDisplay;
    /**
     * Created once in makeCanvas; paint and key events on it are forwarded back to this class.
     */
    public static MyCanvas mCanvas;
    // ****Menu ****
    // Comandos Para el Menu,
    public static Command cmdAbout = new Command("About", Command.OK, 10);
    public static Command cmdInstr = new Command("Intructions", Command.OK, 20);
    public static Command cmdConfi = new Command("Configuration", Command.OK, 30);
    /**
     * Selecting it sets mMode 4, which paint routes to paintNewVersion.
     */
    public static Command cmdAdvan = new Command("Advance", Command.OK, 40);
    public static Command cmdExit = new Command("Exit", Command.OK, 99);
    // Encoded bytes, decoded into mName in startApp()
    public static byte[] mBName = {100, 93, 105, 105, 90, 49, 41};
    /**
     * Overwritten in startApp before first use; it names the record store checked in
     * checkFirstTime and is printed on the info screens.
     */
    public static String mName = "lm_user";
    // Constantes para la lo que tiene que mostrar en pantalla
    public static int mMode = 1;
    // Miscelanea
    public static int mTimer = 500;
    /**
     * Levels are masked to their low 8 bits only when a colour is built, so they may grow past 255
     * and wrap: 255 plus one 32-step key press gives 287, shown as 31.
     */
    public static int mRed = 255;
    public static int mGreen = 255;
    public static int mBlue = 255;
    /**
     * Cleared in destroyApp to end the MyThr loop.
     */
    public static boolean mRun = true;
    // Random
    public static Random mRandom = null;
    /**
     * Title taken from the first row of LightMe.cfg; null when loading failed, which hides the
     * Configuration command and makes activateConfig do nothing.
     */
    public static String mConfig = null;
    /**
     * Slot i holds the sequence for digit key i: element 0 is its name, followed by pairs of an
     * Integer RGB colour and an Integer duration in tenths of a second.
     */
    public static Vector mData[] = null;
    /**
     * Index of the running sequence, or negative when the colour comes from the RGB levels.
     */
    public static int mConfId = -1;
    /**
     * Index in mData[mConfId] of the current pair's colour; -1 means the next nextConfig call
     * starts at index 1.
     */
    public static int mConfPos = -1;
    /**
     * Colour and interval of the current sequence step, returned by getColor and getTimer while a
     * sequence runs.
     */
    public static int mConfCol = -1;
    public static int mConfTimer = -1;

    // Constructor
    public LightMe() {
        // Must run before makeCanvas, which adds the Configuration command only if loading set
        // mConfig.
        loadConfig();
        mDisplay = Display.getDisplay(this);
        makeCanvas(this);
    }

    public void init() throws MIDletStateChangeException {
    }

    public void startApp() throws MIDletStateChangeException {
        byte[] bytes = new byte[7];
        for (int i = 0; i < mBName.length; i++) {
            // Each stored byte is shifted up by its position plus one. This runs before
            // checkFirstTime because the record store is named by mName.
            bytes[i] = (byte) (mBName[i] + i + 1);
        }
        mName = new String(bytes);
        checkFirstTime();
        mDisplay.setCurrent(mCanvas);
        // The thread runs until destroyApp clears mRun.
        new MyThr(this).start();
    }

    /**
     * The record store serves only as a marker. If it already exists, the light screen (mode 0)
     * shows at once. On first launch, opening without create fails, so the instructions screen
     * (mode 2) is chosen and the store is created so later launches skip it; a failure to create
     * is ignored.
     */
    public void checkFirstTime() {
        try {
            RecordStore.openRecordStore(mName, false).closeRecordStore();
            mMode = 0;
        } catch (Exception e1) {
            try {
                mMode = 2;
                RecordStore.openRecordStore(mName, true).closeRecordStore();
            } catch (Exception e2) {
            }
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean uncond) {
        mDisplay.setCurrent(null);
        mCanvas.destroy();
        // The worker tests this flag between ticks, so it stops only after its current sleep ends.
        mRun = false;
        notifyDestroyed();
    }

    /**
     * Mode 0 is the colour fill, 1 the about screen, 2 the instructions, 3 the config list, and
     * any other value the advanced-version text.
     */
    public void paint(Graphics g) {
        if (mMode == 0) {
            paintGraph(g);
        } else if (mMode == 1) {
            paintThanks(g);
        } else if (mMode == 2) {
            paintHelp(g);
        } else if (mMode == 3) {
            paintConfig(g);
        } else {
            paintNewVersion(g);
        }
    }

    public void loadConfig() {
        try {
            // Allocated before parsing because MyData stores each row into it. A missing resource
            // (null stream) or any parse error leaves mConfig null, so sequences stay disabled
            // even if some rows were already stored.
            mData = new Vector[10];
            MyData.parseInputStream(this.getClass().getResourceAsStream("/LightMe.cfg"));
        } catch (Exception e) {
            mConfig = null;
        }
    }
    

    // ********* Cosas para la Pantalla
    public static void makeCanvas(LightMe lmeP) {
        mCanvas = new MyCanvas(lmeP);
        mCanvas.setFullScreenMode(true);
        mCanvas.setCommandListener(lmeP);
        mCanvas.addCommand(cmdAbout);
        mCanvas.addCommand(cmdAdvan);
        mCanvas.addCommand(cmdInstr);
        mCanvas.addCommand(cmdExit);
        if (mConfig != null) {
            mCanvas.addCommand(cmdConfi);
        }
    }

    public void paintGraph(Graphics g) {
        int al = mCanvas.getHeight();
        int an = mCanvas.getWidth();
        // Fills the whole canvas with the current colour; this is the light itself.
        g.setColor(getColor());
        g.fillRect(0, 0, an, al);
    }
    
    public void paintConfig(Graphics g) {
        int acum = 0;
        int al = mCanvas.getHeight();
        int an = mCanvas.getWidth();
        g.setColor(0x00, 0x00, 0x38);
        g.fillRect(0, 0, an, al);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x30, 0x30, 0xff);
        int fHeight = g.getFont().getHeight();
        // Reachable only through cmdConfi, which is added only when mConfig is non-null.
        g.drawString(mConfig, an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        for (int i = 0; i < 10; i++) {
            if (mData[i] != null) {
                g.drawString("" + i + " - " + mData[i].elementAt(0), an / 2, acum, Graphics.HCENTER | Graphics.TOP);
            }
            // Advances even for empty slots, so each line's position matches its digit key.
            acum += fHeight;
        }
    }

    /**
     * Each text screen fills a dark blue background and stacks centred lines downward by the small
     * font's height, starting at y 0.
     */
    public void paintNewVersion(Graphics g) {
        int acum = 0;
        int al = mCanvas.getHeight();
        int an = mCanvas.getWidth();
        g.setColor(0x00, 0x00, 0x38);
        g.fillRect(0, 0, an, al);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x30, 0x30, 0xff);
        int fHeight = g.getFont().getHeight();
        g.drawString("-=*?\u00bf*=-", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("If you make a donation", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("via PayPal state your IMEI", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("you will get soon by email", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("the advanced version", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("This will allow to fully", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("customize the 10 config.", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("directly from your device", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("-=*?\u00bf*=-", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
    }
    
    public void paintHelp(Graphics g) {
        int acum = 0;
        int al = mCanvas.getHeight();
        int an = mCanvas.getWidth();
        g.setColor(0x00, 0x00, 0x38);
        g.fillRect(0, 0, an, al);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x30, 0x30, 0xff);
        int fHeight = g.getFont().getHeight();
        g.drawString("LightMe.jar", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("by " + mName, an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("v 1.1.0", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("-=*?\u00bf*=-", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'LEFT' - Change Red Level", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'UP' - Change Green Level", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'RIGHT' - Change Blue Level", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'DOWN' - Random colors ON/OFF", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'FIRE' - Back to White", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("'0'...'9' - Configuration", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("-=*?\u00bf*=-", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
    }

    public void paintThanks(Graphics g) {
        int acum = 0;
        int al = mCanvas.getHeight();
        int an = mCanvas.getWidth();
        g.setColor(0x00, 0x00, 0x38);
        g.fillRect(0, 0, an, al);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x30, 0x30, 0xff);
        int fHeight = g.getFont().getHeight();
        g.drawString("LightMe.jar", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("by " + mName, an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("v 1.1.0", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("Config: " + mConfig, an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("-=*?\u00bf*=-", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("thanks for using", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("please", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("if you like this", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString("email or paypal me", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
        g.drawString(mName + "@yahoo.com", an / 2, acum, Graphics.HCENTER | Graphics.TOP);
        acum += fHeight;
    }

    /**
     * Menu commands only switch which screen paint draws, and the repaint applies the change; Exit
     * calls destroyApp directly.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == cmdAbout) {
            mMode = 1;
        } else if (c == cmdInstr) {
            mMode = 2;
        } else if (c == cmdConfi) {
            mMode = 3;
        } else if (c == cmdAdvan) {
            mMode = 4;
        } else if (c == cmdExit) {
            destroyApp(true);
        }
        mCanvas.repaint();
    }

    /**
     * Ignores the key when no config is loaded or the slot is empty. It does not load the first
     * step itself: resetting mConfPos to -1 makes the worker's next nextConfig call start at index
     * 1, and until then getColor returns the previous mConfCol. Clearing mRandom stops random
     * colour drift.
     */
    public void activateConfig(int id) {
        if (mConfig == null || mData[id] == null) {
            return;
        }
        mConfPos = -1;
        mConfId = id;
        mRandom = null;
    }

    /**
     * Serves both as the worker's sleep interval and as the backlight flash duration, in
     * milliseconds.
     */
    public int getTimer() {
        if (mConfId < 0) {
            return mTimer;
        } else {
            return mConfTimer;
        }
    }

    public static int getColor() {
        // Packs the low byte of each level into 0xRRGGBB; for example red 287, green 255 and blue
        // 0 give 0x1FFF00.
        if (mConfId < 0) {
            return ((mRed & 0xff) << 16) + ((mGreen & 0xff) << 8) + (mBlue & 0xff);
        } else {
            return mConfCol;
        }
    }

    /**
     * Does nothing unless random mode is on (the DOWN key toggles mRandom). Each of the three low
     * bytes of one random int is added to a channel, and the masking in getColor wraps the sums.
     */
    public static void nextRandom() {
        if (mRandom == null) {
            return;
        } else {
            int val = mRandom.nextInt();
            mRed += val & 0xff;
            mGreen += (val >> 8) & 0xff;
            mBlue += (val >> 16) & 0xff;
            mCanvas.repaint();
        }
    }

    /**
     * Called on each worker tick to advance a running sequence by one colour/duration pair.
     */
    public void nextConfig() {
        if (mConfId < 0) {
            return;
        } else {
            // Fallback values for when the sequence has no complete pair: the current RGB colour
            // and the default interval.
            mConfCol = ((mRed & 0xff) << 16) + ((mGreen & 0xff) << 8) + (mBlue & 0xff);
            mConfTimer = mTimer;
            // Steps to the next pair. With 7 elements (a name and three pairs), the colour index
            // goes 1, 3, 5, then 7 fails the bound check and wraps to 1.
            mConfPos += 2;
            if (mData[mConfId].size() <= mConfPos + 1) {
                mConfPos = 1;
            }
            // Still too short after wrapping means the slot holds only a name, so the fallback
            // values stay.
            if (mData[mConfId].size() <= mConfPos + 1) {
                return;
            }
            mConfCol = ((Integer) mData[mConfId].elementAt(mConfPos)).intValue();
            // Durations are stored in tenths of a second, so a stored 5 becomes 500 ms.
            mConfTimer = ((Integer) mData[mConfId].elementAt(mConfPos+1)).intValue() * 100;
            mCanvas.repaint();
        }
    }
}
