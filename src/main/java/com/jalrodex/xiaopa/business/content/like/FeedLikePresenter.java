/*
 * Loads likers page by page. loadData requests the first page by feedId, and loadDataMore requests
 * the next page using the wp cursor kept from the last response. After each success both methods
 * store wp and the inherited isEnd flag, which the activity checks through isEnd() before paging.
 * A failure leaves both values unchanged.
 */
package com.jalrodex.xiaopa.business.content.like;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FeedLikePresenter extends BasePresenter<BaseMvpView<FeedLikeBean>> {

    public void loadData(String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);

        networkRequest.get("http://api.example/feed_content/likes", params, true, new NetworkCallback<FeedLikeBean>() {
            @Override
            protected void onSuccess(FeedLikeBean response) {
                hideProgress();
                // true makes the view replace its rows with this first page.
                getView().onLoadSuccess(response, true);
                // The cursor from this response is what loadDataMore sends next.
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Only wp is sent, so the next page is chosen solely by the cursor from the previous
        // response.
        params.put("wp", wp);

        networkRequest.get("http://api.example/feed_content/likes", params, true, new NetworkCallback<FeedLikeBean>() {
            @Override
            protected void onSuccess(FeedLikeBean response) {
                hideProgress();
                // false makes the view append this page.
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                // wp and isEnd are not updated on failure, so the next pull-up retries with the
                // same cursor.
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
