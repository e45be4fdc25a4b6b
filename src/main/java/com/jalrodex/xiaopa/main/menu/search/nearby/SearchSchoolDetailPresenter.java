/*
 * Loads one school's feed page by page from the feed endpoint. requestSearchSchoolDetail shows
 * first-load progress, fetches page one and delivers it to onLoadSuccess as a refresh.
 * requestSearchSchoolDetailMore sends the wp value saved from the previous response and delivers
 * its result as an append. Both store isEnd and wp from each response before calling the view.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SearchSchoolDetailPresenter extends BasePresenter<ISearchSchoolDetailView> {

    public void requestSearchSchoolDetail(String schoolId) {
        // Only the first-page load shows progress; the paging request below neither shows nor
        // hides it.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        networkRequest.get("http://service.example/school/feed", params, true, new NetworkCallback<SearchSchoolDetailBean>() {
            @Override
            protected void onSuccess(SearchSchoolDetailBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestSearchSchoolDetailMore(String schoolId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // wp from the last successful response tells the endpoint which page follows.
        params.put("wp", wp);
        networkRequest.get("http://service.example/school/feed", params, true, new NetworkCallback<SearchSchoolDetailBean>() {
            @Override
            protected void onSuccess(SearchSchoolDetailBean response) {
                // No hideProgress here, since this request never showed progress.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
