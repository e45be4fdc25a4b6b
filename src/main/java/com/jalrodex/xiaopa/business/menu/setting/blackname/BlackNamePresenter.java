/*
 * Fetches the blocked-user list page by page and removes entries, reporting each result to the
 * IBlackNameView. Every page reply updates the shared isEnd flag and wp cursor. The activity
 * checks isEnd before calling requestBlackNameMore, which sends the stored wp to get the following
 * page. requestBlackName sends no cursor and reports a refresh, while requestBlackNameMore reports
 * an append. Every callback hides progress before notifying the view.
 */
package com.jalrodex.xiaopa.business.menu.setting.blackname;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BlackNamePresenter extends BasePresenter<IBlackNameView>  {

    public void requestBlackName() {
        // With no params this always fetches the first page, and its reply resets isEnd and wp.
        networkRequest.get("http://apps.backend.example/user_friends/blocked", null, true, new NetworkCallback<BlackNameBean>() {
            @Override
            protected void onSuccess(BlackNameBean bean) {
                hideProgress();
                // These fields must be set before the view is notified, so a pull-up that follows
                // reads current values.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }

    public void requestBlackNameMore() {
        HashMap<String,String> params = new HashMap<>();
        // The cursor stored from the last page's reply; sending it asks for the page after that
        // one.
        params.put("wp",wp);
        networkRequest.get("http://apps.backend.example/user_friends/blocked", params, true, new NetworkCallback<BlackNameBean>() {
            @Override
            protected void onSuccess(BlackNameBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }

    public void requestRemoveBlackName(String userId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        // Sends the user id under the userId key; on success the view reloads the first page.
        networkRequest.get("http://apps.backend.example/user_friends/unblock", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object bean) {
                hideProgress();
                getView().removeSuc();
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }
}
