/*
 * Base for screens without a presenter. onCreate inflates the subclass's layout and then has a
 * ScreenHelper bind the title bar, so a later setTitle also reaches that bar. Query parameters
 * come from the intent's data uri, and the loading dialog is hidden in onDestroy.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrodex.common.widget.TitleBar;

/**
 * 无presenter页面的基类：布局、标题栏、链接参数、加载框
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TitleBar titleBar = new TitleBar();

    private final ScreenHelper screenHelper = new ScreenHelper(this);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because the helper looks for title_bar in the layout just
        // inflated.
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

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
