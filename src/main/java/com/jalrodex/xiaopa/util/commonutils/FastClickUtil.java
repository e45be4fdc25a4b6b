/*
 * Tells whether a click came less than 500 ms after the previous one, using one static timestamp.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class FastClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上次点击不到500毫秒时返回true
     */
    public static boolean isFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        boolean isFast = curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Updated even for a fast click, so taps every 400 ms all count as fast.
        lastClickTime = curClickTime;
        return isFast;
    }
}
