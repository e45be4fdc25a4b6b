/*
 * Loads pages of a user's liked feeds from the likes endpoint for UserLikeActivity. On each
 * success it stores the response's isEnd flag and wp cursor in the presenter's fields, then hands
 * the bean to the view. requestUserLikeMore sends the stored wp back, so it depends on an earlier
 * successful request.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class UserLikePresenter extends BasePresenter<IUserLikeView> {
    public void requestUserLike(String userId) {
        // Only the first-page request shows the progress indicator; the paging request relies on
        // the list's own loader.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        networkRequest.get("http://api.app.example/user_user/likes", params, true, new NetworkCallback<UserLikeBean>() {
            @Override
            protected void onSuccess(UserLikeBean bean) {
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

    public void requestUserLikeMore(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // wp is the cursor from the latest response. isEnd is updated along with it, so the view
        // stops paging once the server marks the list finished.
        params.put("wp", wp);
        networkRequest.get("http://api.app.example/user_user/likes", params, true, new NetworkCallback<UserLikeBean>() {
            @Override
            protected void onSuccess(UserLikeBean bean) {
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
