/*
 * onCreateView inflates the subclass's layout. onViewCreated runs the library's setup first, then
 * makes a ScreenHelper on the host activity before handing the view to initView. showProgress and
 * hideProgress do nothing until that point, and onDestroyView hides the dialog.
 */
package com.jalrodex.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.jalrodex.common.activity.ScreenHelper;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;

/**
 * MVP碎片的基类：加载布局，presenter绑定后调用initView
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    /**
     * Null until onViewCreated; replaced each time the view is created again.
     */
    private ScreenHelper screenHelper;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenHelper = new ScreenHelper(getActivity());
        initView(view);
    }

    public void showProgress() {
        if (screenHelper != null) {
            screenHelper.showProgress();
        }
    }

    public void hideProgress() {
        if (screenHelper != null) {
            screenHelper.hideProgress();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }
}
