/*
 * Tells a double tap from single taps by comparing each tap's time with the one before it.
 */
package in.selriren.base.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * Calls onDoubleClick() when a second tap follows the first within DOUBLE_CLICK_INTERVAL ms.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_INTERVAL = 300;
    /**
     * Starting at 0 against elapsedRealtime makes the first tap after boot-scale uptime count as a
     * single tap.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.elapsedRealtime();
        // The comparison is strict, so taps exactly 300 ms apart are not a double tap.
        if (clickTime - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            // Resetting here means a third tap starts a new pair. With taps at 1000, 1200 and 1400
            // ms, only the second tap fires.
            lastClickTime = 0;
            onDoubleClick();
        } else {
            lastClickTime = clickTime;
        }
    }

    public abstract void onDoubleClick();
}
