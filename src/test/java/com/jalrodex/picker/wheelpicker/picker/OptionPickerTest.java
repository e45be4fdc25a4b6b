/*
 * Robolectric tests that show OptionPicker and NumberPicker dialogs. They reach the WheelView and
 * the buttons by walking the dialog's view tree, and keep what the pick listener reports in
 * picked.
 */
package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionPickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Stays null until the listener runs. JUnit makes a new instance for each test, so a null
     * after cancel shows that no pick was reported.
     */
    private String picked;

    private final OptionPicker.OnOptionPickListener listener = new OptionPicker.OnOptionPickListener() {
        @Override
        public void onOptionPicked(int index, String item) {
            picked = index + " " + item;
        }
    };

    /**
     * Depth-first search that returns the first match in child order. A null text matches any view
     * of the type. Otherwise the view is cast to TextView, so the type must be TextView or a
     * subclass when text is given.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog shown() {
        // Runs posted work so the dialog has been shown before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void draggingTheWheelUpAndConfirmingHandsBackTheNextItem() {
        OptionPicker picker = new OptionPicker(activity, new ArrayList<>(Arrays.asList("60滴", "120滴", "300滴")));
        picker.setHalfScreen(true);
        picker.setOnOptionPickListener(listener);
        picker.show();
        Dialog dialog = shown();
        View wheel = find(dialog.getWindow().getDecorView(), WheelView.class, null);
        long t = SystemClock.uptimeMillis();
        // A 50 px upward drag from y 150 to y 100. With 40 px rows, WheelView steps to item 1 on
        // the move and drops the remaining -10 px on release.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        find(dialog.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("1 120滴", picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void numberPickerStartsOnTheSelectedNumberAndCancelPicksNothing() {
        NumberPicker picker = new NumberPicker(activity);
        picker.setRange(2000, 2005);
        picker.setSelectedItem(2003);
        picker.setOnOptionPickListener(listener);
        picker.show();
        Dialog dialog = shown();
        // the wheel is as tall as its five visible items
        assertEquals(ScreenUtils.dp2px(40) * 5, find(dialog.getWindow().getDecorView(), WheelView.class, null).getHeight());
        find(dialog.getWindow().getDecorView(), TextView.class, "取消").performClick();
        assertEquals(null, picked);

        // Shown again after the cancel, the same picker still starts on 2003, which is index 3 of
        // 2000..2005.
        picker.show();
        find(shown().getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("3 2003", picked);
    }
}
