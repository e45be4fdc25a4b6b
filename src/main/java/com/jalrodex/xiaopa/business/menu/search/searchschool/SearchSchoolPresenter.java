/*
 * Runs the school search request in two modes against one endpoint: search fetches the first page,
 * and searchMore also sends the page cursor wp from the previous response. On success, both modes
 * store isEnd and wp, inherited from BasePresenter. So search must succeed before searchMore has a
 * cursor, and the flag passed to the view tells it to replace or append.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFBean;

import java.util.HashMap;
import java.util.Map;

public class SearchSchoolPresenter extends BasePresenter<ISearchSchoolView> {
    public void search(String keyWord, String studentType) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // An empty studentType is left out entirely, so the server gets no type filter.
        if (!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        networkRequest.get("http://apps.example/school/search", params, true,
                new NetworkCallback<SearchSchoolFBean>(){

                    @Override
                    public void onSuccess(SearchSchoolFBean response) {
                        hideProgress();
                        // The cursor is reset from every first page, so a new keyword restarts
                        // paging from its own start.
                        isEnd = response.isIsEnd();
                        wp = response.getWp();
                        getView().onLoadSuccess(response, true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hideProgress();
                        // A failure leaves isEnd and wp unchanged, so paging state from the last
                        // success stays in place.
                        getView().onError(code, message);
                    }
                });
    }

    public void searchMore(String keyWord, String studentType) {

        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        if (!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        // The cursor is sent exactly as the last response returned it.
        params.put("wp", wp);
        networkRequest.get("http://apps.example/school/search", params, true,
                new NetworkCallback<SearchSchoolFBean>(){

                    @Override
                    public void onSuccess(SearchSchoolFBean response) {
                        hideProgress();
                        isEnd = response.isIsEnd();
                        wp = response.getWp();
                        // false makes the view append this page to the rows already shown.
                        getView().onLoadSuccess(response, false);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        hideProgress();
                        // wp is not advanced on failure, so the next pull-up asks for the same
                        // page again.
                        getView().onError(code, message);
                    }
                });
    }
}
