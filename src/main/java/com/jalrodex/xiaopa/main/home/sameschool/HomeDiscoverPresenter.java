/*
 * Loads pages of discover posts from one endpoint and passes each result to IHomeDiscoverView.
 * requestDiscover fetches the first page, and requestDiscoverMore fetches the next one. Both keep
 * the paging state in the inherited isEnd and wp fields: each response sets them, and wp is sent
 * back as the cursor for the following page. The boolean passed to onLoadSuccess tells the view
 * whether to replace its list (true) or append to it (false).
 */
package com.jalrodex.xiaopa.main.home.sameschool;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.main.HomeHotBean;

import java.util.HashMap;

public class HomeDiscoverPresenter extends BasePresenter<IHomeDiscoverView> {
    public void requestDiscover(String type, String studentType) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // The studentType parameter is left out when the value is null or empty, so the server
        // receives only type.
        if (!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        networkRequest.get("http://apps.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean o) {
                hideProgress();
                //是否是最后一页
                isEnd = o.isIsEnd();
                // Keeps the server's cursor so that requestDiscoverMore can continue from this
                // page.
                wp = o.getWp();
                // Passing true makes the view replace its list rather than append to it.
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void requestDiscoverMore(String type, String studentType) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // Uses the cursor saved by the last successful response. Calling this before any first
        // page has loaded sends whatever wp holds at that moment.
        params.put("wp", wp);
        if (!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        params.put("wp", wp);
        networkRequest.get("http://apps.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean o) {
                hideProgress();
                //是否是最后一页
                isEnd = o.isIsEnd();
                wp = o.getWp();
                // Passing false makes the view append this page to what is already shown.
                getView().onLoadSuccess(o, false);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
