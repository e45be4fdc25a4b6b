package com.jalrodex.picker.wheelpicker.picker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 数字选择器：选项为一段整数
 */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<String>());
    }

    public void setRange(int start, int end) {
        options.clear();
        for (int i = start; i <= end; i++) {
            options.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int item) {
        selectedIndex = Math.max(0, options.indexOf(String.valueOf(item)));
    }
}
