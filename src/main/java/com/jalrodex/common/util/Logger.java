/*
 * Thin wrappers over android Log. e and the one-argument i use the fixed tag. String.valueOf turns
 * a null message into the text null.
 */
package com.jalrodex.common.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "jalrodex";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
