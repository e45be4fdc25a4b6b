/*
 * Talks to the followed-users endpoints for the focus screen. requestUserFocus fetches the full
 * list for a user and always delivers it as a refresh. requestCancelAttention sends the target as
 * the followed parameter. On success it only signals cancelAttentionSuc and leaves the reload to
 * the view.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class UserFocusPresenter extends BasePresenter<IUserFocusView> {
    public void requestUserFocus(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        networkRequest.get("https://api.app.example/user_friends", params, true, new NetworkCallback<UserFocusBean>() {
            @Override
            protected void onSuccess(UserFocusBean bean) {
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

    public void requestCancelAttention(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);

        // The raw NetworkCallback is used because the response body is ignored; only success
        // matters.
        networkRequest.get("https://api.app.example/user_friends/unfollow", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().cancelAttentionSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
