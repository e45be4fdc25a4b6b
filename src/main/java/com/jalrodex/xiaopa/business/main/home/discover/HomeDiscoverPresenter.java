/*
 * Builds the discover feed requests and keeps the paging cursor between them. requestDiscover
 * fetches the first page, and requestDiscoverMore adds the wp cursor saved from the previous
 * response. Each success copies isEnd and wp into the inherited fields, then calls the view with
 * isRefresh true for the first page and false for later ones, so the view replaces or appends.
 * Each filter is put only when it is non-empty, so null or "" leaves the key out.
 */
package com.jalrodex.xiaopa.business.main.home.discover;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 首页-发现Presenter
 */

public class HomeDiscoverPresenter extends BasePresenter<IHomeDiscoverView> {


    public void requestDiscover(String type, String studentTypes, String schoolId, String categories) {
        HashMap<String, String> params = new HashMap<>();
        // Type is always sent; the filters below are optional.
        params.put("type", type);
        if (!TextUtils.isEmpty(studentTypes))
            params.put("studentTypes", studentTypes);
        if(!TextUtils.isEmpty(categories))
            params.put("categories", categories);
        if (!TextUtils.isEmpty(schoolId))
            params.put("schoolId", schoolId);
        networkRequest.get("https://apps.sample-host.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();
                // A first-page response overwrites the cursor, so paging starts again from this
                // new first page.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                // hideProgress runs on both outcomes before the view is told.
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestDiscoverMore(String type, String studentType, String schoolId, String categories) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // The cursor is whatever the last successful response set, whether that was a first page
        // or an earlier next page.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(studentType)) {
            params.put("studentTypes", studentType);
        }
        if(!TextUtils.isEmpty(schoolId))
            params.put("schoolId", schoolId);
        if(!TextUtils.isEmpty(categories))
            params.put("categories", categories);
        networkRequest.get("https://apps.sample-host.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // Passing false makes the view append rather than replace.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
