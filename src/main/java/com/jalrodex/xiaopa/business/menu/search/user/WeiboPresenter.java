/*
 * Sends the user search screen's network calls and forwards their results to the IWeiboView.
 * requestWeiboInfo puts the caller's JSON under the "weibo" key and delivers the parsed
 * PhoneContactsBean as a fresh load. requestAttention sends one user id under "followed" to a URL
 * the caller supplies. Both requests hide progress before notifying the view, whether they succeed
 * or fail.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class WeiboPresenter extends BasePresenter<IWeiboView> {

    public void requestWeiboInfo(String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put("weibo", json);
        networkRequest.get("http://apps.backend.example/search_user/weibo", params, true, new NetworkCallback<PhoneContactsBean>() {
            @Override
            protected void onSuccess(PhoneContactsBean bean) {
                hideProgress();
                // true marks the result as a fresh load rather than an extra page.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }

    public void requestAttention(String attentionUrl, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        // The response is untyped and unused; success only triggers the view's
        // getAttentionStatusSuc.
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }
}
