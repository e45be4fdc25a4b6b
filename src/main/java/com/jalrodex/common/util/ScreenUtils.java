package com.jalrodex.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    private final DisplayMetrics metrics;

    private ScreenUtils(Context context) {
        // 页面的字段初始化时context还未关联, 屏幕尺寸取自系统资源
        metrics = Resources.getSystem().getDisplayMetrics();
    }

    public static ScreenUtils instance(Context context) {
        return new ScreenUtils(context);
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
