/*
 * Leaves only afterTextChanged abstract: the other two TextWatcher callbacks are empty, so a
 * subclass implements just the after-edit hook.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.text.TextWatcher;

/**
 * 只关心输入结束后的文字变化
 */
public abstract class OnTextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
