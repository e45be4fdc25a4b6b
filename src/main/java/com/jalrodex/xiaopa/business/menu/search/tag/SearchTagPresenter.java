/*
 * Fetches tag search pages for SearchTagFragment. search requests the first page, and searchMore
 * requests the next one by passing the wp value saved from the previous response. Both save the
 * inherited isEnd and wp fields before handing the result to the view. An empty or null keyword is
 * left out of the request.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchTagPresenter extends BasePresenter<ISearchTagView> {
    public void search(String keyWord) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty covers both null and the empty string, so neither is sent as a
        // keyword.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        networkRequest.get("http://api.app.example/search_topic/search",
                params, true, new NetworkCallback<SearchTagBean>() {
                    @Override
                    public void onSuccess(SearchTagBean response) {
                        hideProgress();
                        // The cursor and end flag are stored before the view is told, so a pull-up
                        // set off by the new data reads the new values.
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
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        // wp comes from the most recent successful response, so pages have to be requested in
        // order.
        params.put("wp", wp);

        networkRequest.get("http://api.app.example/search_topic/search",
                params, true, new NetworkCallback<SearchTagBean>() {
                    @Override
                    public void onSuccess(SearchTagBean response) {
                        isEnd = response.isIsEnd();
                        wp = response.getWp();
                        getView().onSearchSuc(response, false);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        getView().onError(code, message);
                    }
                });
    }
}
