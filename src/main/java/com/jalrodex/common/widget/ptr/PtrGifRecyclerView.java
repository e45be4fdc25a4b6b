package com.jalrodex.common.widget.ptr;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 头部为动图的下拉刷新RecyclerView
 */
public class PtrGifRecyclerView extends PtrRecyclerView {

    public PtrGifRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView(Context context) {
        return new ImageView(context);
    }

    public void setGifImageResource(@DrawableRes int resId) {
        ((ImageView) headerView).setImageResource(resId);
    }

    public void setGifSize(int width, int height) {
        headerView.getLayoutParams().width = width;
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
    }
}
