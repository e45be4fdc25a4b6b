/*
 * Loads pages of new private messages from one endpoint. requestNewPrivacyMsg fetches the first
 * page, and requestNewPrivacyMsgMore passes the stored wp cursor to get the next page. Each
 * success hides progress and stores the response's end flag and cursor, then hands the bean to the
 * view marked as a refresh or an append. Each failure hides progress and forwards the error code
 * and message.
 */
package com.jalrodex.xiaopa.business.menu.msg.newprivacymsg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewPrivacyMsgPresenter extends BasePresenter<INewPrivacyMsgView> {

    public void requestNewPrivacyMsg() {
        networkRequest.get("https://api.example/notify_message/", null, true, new NetworkCallback<NewPrivacyMsgBean>() {
            @Override
            protected void onSuccess(NewPrivacyMsgBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestNewPrivacyMsgMore() {
        HashMap<String, String> params = new HashMap<>();
        // wp holds the cursor saved by the latest successful load, so each call continues from the
        // page loaded last.
        params.put("wp", wp);
        networkRequest.get("https://api.example/notify_message/", params, true, new NetworkCallback<NewPrivacyMsgBean>() {
            @Override
            protected void onSuccess(NewPrivacyMsgBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
