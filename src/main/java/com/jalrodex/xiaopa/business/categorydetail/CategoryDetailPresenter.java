/*
 * Loads a category's feed pages from the search_category/feed endpoint and reports them to
 * ICategoryDetailView. requestCategoryFeeds fetches the first page behind a progress indicator.
 * requestCategoryFeedsMore sends the wp value from the last response to get the following page.
 * Each successful response stores isEnd and wp in base-class fields, which the view checks through
 * isEnd before asking for more. The view is told isRefresh true for a first page and false for a
 * later one.
 */
package com.jalrodex.xiaopa.business.categorydetail;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CategoryDetailPresenter extends BasePresenter<ICategoryDetailView> {
    public void requestCategoryFeeds(String categoryId, String schoolId) {
        showFirstProgress();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        // schoolId is sent only when non-empty; categoryId is always sent, even when null.
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("schoolId", schoolId);
        }
        networkRequest.get("http://api.example/search_category/feed", params, true, new NetworkCallback<CategoryDetailBean>() {
            @Override
            protected void onSuccess(CategoryDetailBean bean) {
                hideProgress();

                // Stored so the next requestCategoryFeedsMore continues after this page.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();

                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void requestCategoryFeedsMore(String categoryId, String schoolId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("categoryId", categoryId);
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("schoolId", schoolId);
        }
        // Cursor from the previous response, so a page must already have loaded to set it.
        params.put("wp", wp);
        networkRequest.get("http://api.example/search_category/feed", params, true, new NetworkCallback<CategoryDetailBean>() {
            @Override
            protected void onSuccess(CategoryDetailBean bean) {
                hideProgress();

                isEnd = bean.isIsEnd();
                wp = bean.getWp();

                // false tells the view to append these feeds rather than replace the list.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
