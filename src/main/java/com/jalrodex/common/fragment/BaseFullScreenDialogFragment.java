/*
 * Base for dialogs that cover the whole window. The subclass supplies the layout and window color.
 * The dialog is created without a title. In onStart, once the window exists, its background is
 * painted with that color and it is sized to match the parent both ways.
 */
package com.jalrodex.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 全屏对话框：布局铺满窗口，窗口底色由子类给出
 */
public abstract class BaseFullScreenDialogFragment extends DialogFragment {

    /**
     * 子类在dismiss时判断对话框是否正在显示
     */
    protected Dialog dialog;

    protected abstract int getLayoutId();

    protected abstract int getWindowColor();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the color and full size are applied again each time the dialog
        // is shown anew.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getWindowColor()));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
