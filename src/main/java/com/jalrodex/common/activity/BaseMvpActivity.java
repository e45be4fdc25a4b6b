/*
 * Base for MVP screens, with the same layout, title bar, link parameter and loading dialog
 * plumbing as BaseActivity through a ScreenHelper. It adds a swipe-back gesture on top:
 * dispatchTouchEvent remembers a touch that starts near the left edge and calls onBackPressed when
 * that touch is released far enough to the right.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.TitleBar;

/**
 * MVP页面的基类：mosby创建presenter并绑定视图，之后加载布局与标题栏
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BasePresenter<V>> extends MvpActivity<V, P> {

    protected TitleBar titleBar = new TitleBar();

    private final ScreenHelper screenHelper = new ScreenHelper(this);

    private boolean swipeBackEnable = true;
    /**
     * X of the ACTION_DOWN when it landed within the left 20dp, or -1 when the current gesture
     * cannot close the screen.
     */
    private float swipeStartX = -1;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        screenHelper.initTitleBar(this, titleBar);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        screenHelper.setTitle(titleBar, title);
    }

    public String getQueryParameter(String key) {
        return ScreenHelper.getQueryParameter(this, key);
    }

    public void showProgress() {
        screenHelper.showProgress();
    }

    public void hideProgress() {
        screenHelper.hideProgress();
    }

    /**
     * Whether a swipe from the left edge closes the screen; the main and release screens turn it
     * off.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a touch that starts within 20dp of the left edge arms the gesture, and any
                // other start disarms it.
                swipeStartX = ev.getX() < ScreenUtils.dp2px(20) ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
                // Reached when the finger lifts more than a third of the window width to the right
                // of where it went down. On a 1080px window the limit is 1080 / 3 = 360, so down
                // at x=10 and up at x=400 moves 390 and closes the screen.
                swipeStartX = -1;
                onBackPressed();
                // The up event is consumed here and is not dispatched to the views below.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
