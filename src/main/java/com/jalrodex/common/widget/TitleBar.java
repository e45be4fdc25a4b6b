/*
 * Wraps a title bar view that belongs to an activity. init must be called first: it finds the
 * child views and makes the back icon call the activity's onBackPressed. Every setter calls check,
 * which throws if no bar was bound, while showTitleBar and hideTitleBar quietly do nothing in that
 * case. The right slot shows either an image or text, never both, and one click listener serves
 * both.
 */
package com.jalrodex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.R;

/**
 * 标题栏
 */
public class TitleBar {

    private Context context;
    private View bar;
    private ImageView ivBack;
    private TextView titleView;
    private ImageView ivRight;
    private TextView tvRight;

    /**
     * The activity is also kept as the Context used to resolve string resources.
     */
    public void init(final Activity activity, View bar) {
        this.context = activity;
        this.bar = bar;
        this.ivBack = (ImageView) bar.findViewById(R.id.iv_back);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.onBackPressed();
            }
        });
        this.titleView = (TextView) bar.findViewById(R.id.title);
        this.ivRight = (ImageView) bar.findViewById(R.id.iv_right);
        this.tvRight = (TextView) bar.findViewById(R.id.tv_right);
    }

    /**
     * bar is null only until init is called, so this throws a RuntimeException when a setter runs
     * before init.
     */
    private void check() {
        if (bar == null) {
            throw new RuntimeException("该activity没有标题栏，先添加标题栏");
        }
    }

    /**
     * Unlike the setters, this and hideTitleBar skip check and do nothing without a bar.
     */
    public void showTitleBar() {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏颜色
     */
    public void setTitleBarColor(@ColorInt int color) {
        check();
        bar.setBackgroundColor (color);
    }

    public void hideBackButton() {
        check();
        this.ivBack.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        check();
        titleView.setText(title);
    }

    /**
     * Resolves the resource through the activity passed to init.
     */
    public void setTitle(@StringRes int resId) {
        check();
        setTitle(context.getString(resId));
    }

    /**
     * Showing the image hides the right text. The last of setRightImage or setRightText wins.
     */
    public void setRightImage(@DrawableRes int resId) {
        check();
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
    }

    public void setRightImage(Drawable drawable) {
        check();
        ivRight.setImageDrawable(drawable);
        ivRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
    }

    public void setRightText(String text) {
        check();
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
    }

    /**
     * The same listener goes on both right views, so it fires whichever one is visible.
     */
    public void setRightListener(View.OnClickListener listener) {
        check();
        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(@ColorInt int color){
        check();
        titleView.setTextColor(color);
    }

    /**
     * 设置右边文字颜色
     */
    public void setRightTextColor(@ColorInt int color){
        check();
        tvRight.setTextColor(color);
    }

    /**
     * 设置右边文字的大小
     */
    public void setRightTextSize(float size){
        // TextView.setTextSize with a bare float treats the value as scaled pixels.
        check();
        tvRight.setTextSize(size);
    }
}
