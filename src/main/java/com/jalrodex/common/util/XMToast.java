/*
 * Creates Toast objects from a context stored once by init, optionally centered; callers must show
 * them. Each factory throws IllegalStateException if init has not been called.
 */
package com.jalrodex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XMToast {

    /**
     * These match Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they can be passed straight to
     * Toast.makeText.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * Static, so the context given to init is held until init is called again.
     */
    private static Context context;

    public static void init(Context context) {
        XMToast.context = context;
    }

    public static Toast makeText(CharSequence text, int duration) {
        if (context != null) {
            return Toast.makeText(context, text, duration);
        } else {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
    }

    public static Toast makeText(@StringRes int resId, int duration) {
        if (context != null) {
            return Toast.makeText(context, resId, duration);
        } else {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
    }

    /**
     * The lint warning about an unshown toast is suppressed because showing is left to the caller.
     */
    @SuppressLint("ShowToast")
    public static Toast makeTextCenter(CharSequence text, int duration) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, duration);
            // Zero offsets keep the toast exactly at screen center.
            toast.setGravity(Gravity.CENTER, 0, 0);
            return toast;
        } else {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
    }

    @SuppressLint("ShowToast")
    public static Toast makeTextCenter(@StringRes int resId, int duration) {
        if (context != null) {
            Toast toast = Toast.makeText(context, resId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            return toast;
        } else {
            throw new IllegalStateException("使用GzToast前必须初始化");
        }
    }


    /**
     * A source-only annotation that lets lint limit duration ints to the two constants; the
     * factory parameters here do not carry it.
     */
    @IntDef({LENGTH_LONG, LENGTH_SHORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

}
