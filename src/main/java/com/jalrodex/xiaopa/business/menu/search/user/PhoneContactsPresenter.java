/*
 * Makes the network requests for the phone-contacts screen. One uploads the contacts JSON and gets
 * back the matched users; the other follows or unfollows a user at an endpoint the caller picks.
 * Both hide the progress indicator before reporting success or failure to the view.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PhoneContactsPresenter extends BasePresenter<IPhoneContactsView> {
    //上传联系人
    public void uploadContacts(String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contacts", json);
        // The JSON goes in the contacts parameter. Success is passed on with isRefresh set to
        // true, so the view treats it as a full list.
        networkRequest.get("http://api.example/search_user/contacts", params, true, new NetworkCallback<PhoneContactsBean>() {
            @Override
            protected void onSuccess(PhoneContactsBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestAttention(String url, String id) {
        HashMap<String, String> params = new HashMap<>();
        // The target user id goes in the followed parameter. The reply body is ignored; only
        // success or failure reaches the view.
        params.put("followed", id);
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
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
