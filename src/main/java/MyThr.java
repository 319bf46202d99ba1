/**
 * Worker thread that, until mRun is cleared, sleeps for getTimer milliseconds, then advances
 * random colours and any running sequence. While the current screen is shown, it re-sets that
 * screen and flashes the backlight for the same interval to keep the light on. Exceptions are
 * swallowed so the loop continues.
 */
public class MyThr extends Thread {

    public LightMe mLme = null;

    public MyThr(LightMe lmeP) {
        mLme = lmeP;
    }

    public void keepUp() {
        if (mLme.mDisplay.getCurrent() == null) {
            return;
        } else if (!mLme.mDisplay.getCurrent().isShown()) {
            return;
        } else {
            mLme.mDisplay.setCurrent(mLme.mDisplay.getCurrent());
            if (mLme.getColor() == 0) {
                mLme.mDisplay.flashBacklight(mLme.getTimer());
            } else {
                mLme.mDisplay.flashBacklight(mLme.getTimer());
            }
        }
    }

    public void run() {
        while (mLme.mRun == true) {
            try {
                sleep(mLme.getTimer());
                mLme.nextRandom();
                mLme.nextConfig();
                keepUp();
            } catch (Exception iex) {
            }
        }
    }
}
