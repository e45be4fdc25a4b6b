/*
 * Runs school keyword searches against the search endpoint, with page-by-page continuation. search
 * fetches the first page, and searchMore sends the same keyword plus the wp value saved from the
 * last response. Each success stores isEnd and wp in the inherited fields before handing the bean
 * to the view with a refresh flag. searchMore therefore depends on an earlier successful search.
 * requestAttention calls a URL supplied by the caller and, on success, tells the view to rerun its
 * search; every failure hides progress and forwards the code and message to onError.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchNearbyPresenter extends BasePresenter<ISearchNearbyView> {

    public void search(String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("http://service.example/school/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                hideProgress();
                // State is saved before the view is called, so a pull-up the view triggers next
                // already sees this page's isEnd and wp.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void searchMore(String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // wp comes from the last successful response, so the request continues where that page
        // stopped.
        params.put("wp", wp);
        networkRequest.get("http://service.example/school/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                // false makes the view append these results instead of replacing the list.
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestAttention(String attentionUrl, String userId) {
        HashMap<String, String> params = new HashMap<>();
        // The id passed in as userId is sent under the key babyId.
        params.put("babyId", userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The response body is not read; success only triggers the view's callback.
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
