/*
 * Fetches NewZanBean pages for the view from one endpoint. requestNewZan asks for the first page
 * with no parameters, and requestNewZanMore sends the wp cursor kept from the previous response.
 * On success, both store the response's end flag and wp in the inherited isEnd and wp fields and
 * then call onLoadSuccess, with true for a first page and false for an appended one. Failures go
 * to onError.
 */
package com.jalrodex.xiaopa.business.menu.msg.newzan;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewZanPresenter extends BasePresenter<INewZanView> {

    public void requestNewZan() {
        networkRequest.get("https://apps.app-host.example/notify_dashboard/likes", null, true,
                new NetworkCallback<NewZanBean>() {
                    @Override
                    protected void onSuccess(NewZanBean bean) {
                        hideProgress();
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

    public void requestNewZanMore() {
        HashMap<String, String> params = new HashMap<>();
        // The cursor from the last successful response; each success overwrites it, so repeated
        // calls step forward page by page.
        params.put("wp", wp);
        networkRequest.get("https://apps.app-host.example/notify_dashboard/likes", params, true,
                new NetworkCallback<NewZanBean>() {
                    @Override
                    protected void onSuccess(NewZanBean bean) {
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
