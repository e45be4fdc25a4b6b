package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.util.ScreenUtils;

/**
 * 下拉刷新、上拉加载的基类：头部在内容之上，下拉露出头部，松手超过刷新高度即刷新
 */
public abstract class PtrBaseView<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH, PULL_DOWN, PULL_UP, NONE
    }

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    private final FrameLayout header;
    protected final View headerView;
    private final T contentView;
    private final int touchSlop;
    private final int refreshHeight = ScreenUtils.dp2px(60);

    private Mode mode = Mode.BOTH;
    private OnRefreshListener refreshListener;
    private float downY;
    private boolean pulling;
    private boolean refreshing;
    private boolean loadingMore;

    public PtrBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new FrameLayout(context);
        headerView = createHeaderView(context);
        header.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createContentView(Context context);

    protected View createHeaderView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setText("下拉刷新");
        return textView;
    }

    public T getRefreshContentView() {
        return contentView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHeaderPadding(int left, int top, int right, int bottom) {
        header.setPadding(left, top, right, bottom);
    }

    /**
     * 结束下拉刷新和上拉加载
     */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !refreshing && (mode == Mode.BOTH || mode == Mode.PULL_DOWN)
                        && !contentView.canScrollVertically(-1)) {
                    pulling = true;
                } else if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
                    pullUp();
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mode != Mode.NONE;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    setHeaderHeight((int) Math.max(0, (ev.getY() - downY) / 2));
                } else {
                    onInterceptTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (header.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (refreshListener != null) {
                            refreshListener.onPullDown();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑到底部时加载下一页，直到refreshComplete前只加载一次
     */
    protected void pullUp() {
        if ((mode == Mode.BOTH || mode == Mode.PULL_UP) && !loadingMore && refreshListener != null) {
            loadingMore = true;
            refreshListener.onPullUp();
        }
    }

    private void setHeaderHeight(int height) {
        if (headerView instanceof TextView) {
            ((TextView) headerView).setText(refreshing ? "正在刷新…" : height >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
