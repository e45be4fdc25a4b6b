/*
 * An UnderlineSpan whose draw state turns underlining off, so spanned text shows no underline.
 */
package com.jalrodex.xiaopa.util.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
