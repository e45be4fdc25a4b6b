/*
 * Runs a keyword user search as paged GET requests against a single endpoint. The first request
 * sends only the keyword. Each success records the reply's end flag and page cursor in the
 * presenter's isEnd and wp fields, and requestSearchResultsMore sends that cursor back to fetch
 * the next page. Results reach the view as a refresh for the first page and as an append for later
 * pages, while failures hide progress and forward the code and message.
 */
package com.jalrodex.xiaopa.business.release.friend;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchNetFriendsPresenter extends BasePresenter<ISearchNetFriendsView> {

    public void requestSearchResults(String search) {
        String url = "https://apps.example/search_user/search";
        Map<String, String> params = new HashMap<>();
        params.put("keyword", search);
        networkRequest.get(url, params, true, new NetworkCallback<SearchNetFriendsBean>() {
            @Override
            protected void onSuccess(SearchNetFriendsBean bean) {
                hideProgress();
                // Saving the cursor here lets a following requestSearchResultsMore continue from
                // this page; a new search overwrites it with the new reply's values.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    public void requestSearchResultsMore(String search) {
        String url = "https://apps.example/search_user/search";
        Map<String, String> params = new HashMap<>();
        params.put("keyword", search);
        // wp comes from the last successful reply, so this call must follow a successful
        // requestSearchResults. For example, if that reply had isEnd false, the activity calls
        // this with the same keyword, and the new reply's flag decides whether another pull-up is
        // sent.
        params.put("wp", wp);
        networkRequest.get(url, params, true, new NetworkCallback<SearchNetFriendsBean>() {
            @Override
            protected void onSuccess(SearchNetFriendsBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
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
