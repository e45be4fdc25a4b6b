/*
 * Fetches pages of the reward ranking for a user. requestWaterlist asks for the first page, and
 * requestWaterlistMore also sends the stored wp cursor. Both read isEnd and wp from each reply
 * before calling the view, passing true for a first page and false for a follow-up. A follow-up
 * needs an earlier successful request for wp to be set.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class WateringListPresenter extends BasePresenter<IWateringListView> {

    public void requestWaterlist(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://apps.api.example/reward_rank", params, true, new NetworkCallback<WateringListBean>() {
            @Override
            protected void onSuccess(WateringListBean data) {
                // Stored before notifying the view, so the view's next pull-up check sees this
                // reply's end flag.
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

    public void requestWaterlistMore(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The cursor saved from the previous reply; before any success it is null, which HashMap
        // accepts.
        params.put("wp", wp);
        networkRequest.get("http://apps.api.example/reward_rank", params, true, new NetworkCallback<WateringListBean>() {
            @Override
            protected void onSuccess(WateringListBean data) {
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }
}
