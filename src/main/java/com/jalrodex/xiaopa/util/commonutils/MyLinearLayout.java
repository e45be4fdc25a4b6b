/*
 * A LinearLayout that keeps every touch for itself.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 分享按钮的外框：点在里面的图标上也算点了整个按钮
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends each gesture to this layout's onTouchEvent, so child views never
        // receive touches.
        return true;
    }
}
