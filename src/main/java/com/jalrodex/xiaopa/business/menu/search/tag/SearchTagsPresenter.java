/*
 * Fetches tag search pages for SearchTagsActivity: search gets the first page, and searchMore gets
 * later pages using the wp cursor from the previous response. Each success stores isEnd and wp,
 * then passes the bean to the view as a refresh or an append. Every outcome hides the progress
 * indicator before notifying the view.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchTagsPresenter extends BasePresenter<ISearchTagsView> {
    public void search(String keyWord) {
        Map<String, String> params = new HashMap<>();
        // Unlike SearchTagPresenter, the keyword is always put, even when null or empty; the
        // activity only calls this with non-empty text.
        params.put("keyword", keyWord);
        networkRequest.get("http://api.app.example/search_topic/search",
                params, true, new NetworkCallback<SearchTagBean>() {
                    @Override
                    public void onSuccess(SearchTagBean response) {
                        hideProgress();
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
        // Cursor from the last response, so each call requests the page after the last one
        // received.
        params.put("wp", wp);

        networkRequest.get("http://api.app.example/search_topic/search", params, true, new NetworkCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
