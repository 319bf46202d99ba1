import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts LightMe in MicroEmulator's headless phone and drives it only through the host's
 * DisplayAccess, as the phone's keys and command menu do.
 */
class Phone {

    static void launch(String rms) throws InterruptedException {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "LightMe"});
        settle();
    }

    /** Waits until the phone's event thread has handled what is queued, such as a new screen. */
    static void settle() throws InterruptedException {
        final CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        settle();
    }

    static void gameKey(int gameAction) throws InterruptedException {
        key(LightMe.mCanvas.getKeyCode(gameAction));
    }

    static void command(Command c) {
        display().commandAction(c, display().getCurrent());
    }

    /** The canvas as the screen shows it: every pixel's RGB. */
    static int[] screen() {
        int w = LightMe.mCanvas.getWidth();
        int h = LightMe.mCanvas.getHeight();
        Image image = Image.createImage(w, h);
        LightMe.mCanvas.paint(image.getGraphics());
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    /** The canvas's text as the screen shows it, a line for each string drawn. */
    static String text() {
        final StringBuilder text = new StringBuilder();
        LightMe.mCanvas.paint(new Graphics() {
            Font font;

            public void setColor(int rgb) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void setFont(Font f) {
                font = f;
            }

            public Font getFont() {
                return font;
            }

            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
            }
        });
        return text.toString();
    }
}
