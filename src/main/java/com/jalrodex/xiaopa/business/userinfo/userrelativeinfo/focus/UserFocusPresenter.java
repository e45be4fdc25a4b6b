/*
 * Fetches one user's full followed list and sends unfollow requests, reporting both back to the
 * view. A successful unfollow only signals cancelAttentionSuc and leaves the reload to the view.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * desc: 用户关注列表
 */

public class UserFocusPresenter extends BasePresenter<IUserFocusView> {

    /**
     * 请求用户关注列表数据
     * @param userId
     */
    public void requestUserFocus(String userId){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        networkRequest.get("http://api.sample.example/user_friends", params, true, new NetworkCallback<UserFocusBean>() {
            @Override
            protected void onSuccess(UserFocusBean userFocusBean) {
                hideProgress();
                // Always passed as a refresh, because this list is loaded whole with no paging
                // state kept.
                getView().onLoadSuccess(userFocusBean,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 取消关注
     * @param userId
     */
    public void requestCancelAttention(String userId){
        HashMap<String,String> params = new HashMap<>();
        // The server gets the user to unfollow under the key followed; these params do not include
        // the acting user.
        params.put("followed",userId);
        networkRequest.get("http://api.sample.example/user_friends/unfollow", params, true, new NetworkCallback() {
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
