package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的ListView
 */
public class PtrListView extends PtrBaseView<ListView> {

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createContentView(Context context) {
        return new ListView(context);
    }
}
