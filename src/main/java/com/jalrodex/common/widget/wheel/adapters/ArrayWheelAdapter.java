package com.jalrodex.common.widget.wheel.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，显示每项的toString()
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int textColor = 0xFF585858;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 字号，单位sp
     */
    public float getTextSize() {
        return textSize * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
