/*
 * Wraps a system AlertDialog and replaces its window content with a custom layout. The dialog is
 * shown as soon as it is constructed, and callers then restyle the title, the message and two
 * text-view buttons through setters. Each setter writes straight to a view that the constructor
 * looked up, so setters may be called in any order and take effect on the dialog already on
 * screen. dismiss closes it.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * 自定义的alertdialog（使用系统的
 */
public class CommonAlertDialog {

    private final AlertDialog alertDialog;
    private final TextView tvMessage;
    private final TextView tvCancel;
    private final TextView tvSubmit;
    private final View viewLine;
    private final TextView tvTitle;
    private final Context context;
    private final LinearLayout llDialog;

    /**
     * The dialog is shown before its content is replaced, because the dialog installs its own
     * layout when shown and would overwrite content set earlier. Touching outside the dialog does
     * not cancel it.
     */
    public CommonAlertDialog(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // Clearing this flag lets the input method appear for focusable views inside the custom
        // layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.dialog_common_alert_dialog);

        tvMessage = window.findViewById(R.id.tv_message);
        tvCancel = window.findViewById(R.id.tv_cancel);
        tvSubmit = window.findViewById(R.id.tv_submit);

        viewLine = window.findViewById(R.id.view_line);

        tvTitle = window.findViewById(R.id.tv_title);
        // The title starts hidden and only a setTitle call makes it visible. The gravity, size and
        // color setters alone leave it hidden.
        tvTitle.setVisibility(View.GONE);
        llDialog = window.findViewById(R.id.ll_dialog);
    }

    /**
     * 设置标题
     *
     * @param resId
     */
    public void setTitle(int resId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(resId);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * 设置标题对齐方式
     *
     * @param gravity
     */
    public void setTitleGravity(int gravity) {

        tvTitle.setGravity(gravity);

    }

    /**
     * 设置标题字体大小
     *
     * @param textSize
     */
    public void setTitleTextSize(float textSize) {
        tvTitle.setTextSize(textSize);
    }

    /**
     * 设置标题字体颜色
     *
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color) {

        tvTitle.setTextColor(color);
    }

    /**
     * 设置消息信息
     *
     * @param resId
     */
    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    /**
     * 设置消息信息
     *
     * @param message
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 设置消息信息的字体大小
     *
     * @param textSize
     */
    public void setMessageTextSize(float textSize) {
        tvMessage.setTextSize(textSize);
    }

    /**
     * 设置消息信息的字体颜色
     *
     * @param color
     */
    public void setMessageTextColor(@ColorInt int color) {
        tvMessage.setTextColor(color);
    }

    /**
     * 隐藏取消按钮
     */
    public void hideNegativeButton() {
        // The divider is hidden together with the cancel button, so no separator is left beside
        // the submit button.
        tvCancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    /**
     * 设置按钮的字体大小
     *
     * @param textSize
     */
    public void setBtnTextSize(float textSize) {
        // One size and one color apply to both buttons; no setter styles a single button.
        tvCancel.setTextSize(textSize);
        tvSubmit.setTextSize(textSize);
    }

    /**
     * 设置按钮的字体颜色
     *
     * @param color
     */
    public void setBtnTextColor(@ColorInt int color) {
        tvCancel.setTextColor(color);
        tvSubmit.setTextColor(color);
    }

    /**
     * 设置确定按钮的文案和点击事件
     *
     * @param text     按钮文案
     * @param listener 点击事件
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        // Clicking a button runs only the given listener and does not dismiss the dialog, so the
        // listener must call dismiss if the dialog should close.
        tvSubmit.setText(text);
        tvSubmit.setOnClickListener(listener);
    }

    /**
     * 设置取消按钮的文案和点击事件
     *
     * @param text     按钮文案
     * @param listener 点击事件
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvCancel.setText(text);
        tvCancel.setOnClickListener(listener);
    }

    /**
     * 消失弹窗
     */
    public void dismiss() {
        alertDialog.dismiss();
    }


    /**
     * 设置对话框的背景资源
     *
     * @param resid
     */
    public void setDialogBackgroundRes(@DrawableRes int resid) {
        // Only this inner container gets the drawable; the window keeps the transparent background
        // set in the constructor, so this drawable is the visible dialog shape.
        llDialog.setBackgroundResource(resid);
    }
}
