/*
 * Loads a user's followed users and sends unfollow requests for IUserFocusView. requestUserFocus
 * shows a progress indicator and always reports its result as a full refresh.
 * requestCancelAttention reloads nothing itself; it calls cancelAttentionSuc, which the activity
 * uses to run requestUserFocus again.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class UserFocusPresenter extends BasePresenter<IUserFocusView> {

    public void requestUserFocus(String userId) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://apps.example/user_friends", params, true, new NetworkCallback<UserFocusBean>() {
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
        // The unfollowed user's id goes in the followed parameter.
        params.put("followed", userId);
        // An untyped callback is used because only success or failure matters; the result object
        // is ignored.
        networkRequest.get("http://apps.example/user_friends/unfollow", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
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
