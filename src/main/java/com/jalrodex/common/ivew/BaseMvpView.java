/*
 * isRefresh separates a refresh from other loads of data of type T.
 */
package com.jalrodex.common.ivew;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 所有页面的MVP视图：加载结果、错误与进度
 */
public interface BaseMvpView<T> extends MvpView {

    void onLoadSuccess(T data, boolean isRefresh);

    void onError(int code, String msg);

    void showProgress();

    void hideProgress();
}
