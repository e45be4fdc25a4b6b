/*
 * Loads pages of NewWaterBean items from one endpoint. requestNewWater fetches the first page, and
 * requestNewWaterMore passes the stored wp cursor to get the next page. Each success saves the
 * response's end flag and cursor, then hands the bean to the view as a refresh or an append. Each
 * failure forwards the code and message to the view. Unlike the private message presenter, these
 * callbacks do not call hideProgress.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewWaterPresenter extends BasePresenter<INewWaterView> {
    public void requestNewWater() {
        networkRequest.get("https://api.example/notify_dashboard/reward", null, true, new NetworkCallback<NewWaterBean>() {
            @Override
            protected void onSuccess(NewWaterBean bean) {
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

    public void requestNewWaterMore() {
        HashMap<String, String> params = new HashMap<>();
        // The cursor is the one saved by the latest successful load, so each call continues from
        // the page loaded last.
        params.put("wp", wp);
        networkRequest.get("https://api.example/notify_dashboard/reward", params, true, new NetworkCallback<NewWaterBean>() {
            @Override
            protected void onSuccess(NewWaterBean bean) {
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }
}
