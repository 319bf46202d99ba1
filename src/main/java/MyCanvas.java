/*
 * Forwards painting to LightMe and turns key presses into changes of its shared colour state. Each
 * press returns to the colour screen and repaints.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class MyCanvas extends Canvas {

    LightMe mLme;

    MyCanvas(LightMe lmeP) {
        mLme = lmeP;
    }

    void init() {
    }

    void destroy() {
    }

    protected void paint(Graphics g) {
        mLme.paint(g);
    }

    /**
     * Any key first leaves the text screens by setting mode 0.
     */
    public void keyPressed(int code) {
        mLme.mMode = 0;
        switch (code) {
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                // MIDP digit key codes are consecutive, so subtracting KEY_NUM0 gives slots 0 to
                // 9.
                mLme.activateConfig(code - Canvas.KEY_NUM0);
                break;
            default:
                switch (getGameAction(code)) {

                    // Every game action below cancels a running sequence; FIRE also resets the
                    // light to full white and stops random mode.
                    case Canvas.FIRE:
                        mLme.mConfId = -1;
                        mLme.mRed = 255;
                        mLme.mGreen = 255;
                        mLme.mBlue = 255;
                        mLme.mRandom = null;
                        break;
                    // DOWN toggles random mode on or off.
                    case Canvas.DOWN:
                        mLme.mConfId = -1;
                        if (mLme.mRandom == null) {
                            mLme.mRandom = new Random();
                        } else {
                            mLme.mRandom = null;
                        }
                        break;
                    // Each direction press adds 32 to one level and stops random mode. The wrap
                    // happens in getColor, so eight presses from 0 return the channel to 0.
                    case Canvas.RIGHT:
                        mLme.mConfId = -1;
                        mLme.mBlue += 32;
                        mLme.mRandom = null;
                        break;
                    case Canvas.UP:
                        mLme.mConfId = -1;
                        mLme.mGreen += 32;
                        mLme.mRandom = null;
                        break;
                    case Canvas.LEFT:
                        mLme.mConfId = -1;
                        mLme.mRed += 32;
                        mLme.mRandom = null;
                        break;
                }
        }
        repaint();
    }
}
