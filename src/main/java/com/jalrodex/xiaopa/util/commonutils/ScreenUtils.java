/*
 * Tells whether the current resource configuration is in landscape orientation.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向
 */
public class ScreenUtils {

    public static boolean isLandScapeScr(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
