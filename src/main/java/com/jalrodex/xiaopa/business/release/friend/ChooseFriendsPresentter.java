/*
 * Loads the whole friends list with one GET and no query parameters, hides progress on either
 * outcome, then passes the parsed result to the view as a refresh or forwards the failure code and
 * message.
 */
package com.jalrodex.xiaopa.business.release.friend;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class ChooseFriendsPresentter extends BasePresenter<IChooseFriendsView> {

    public void requestFriends() {
        String url = "https://apps.example/user_friends/friends";
        networkRequest.get(url, null, true, new NetworkCallback<ChooseFriendsBean>() {
            @Override
            protected void onSuccess(ChooseFriendsBean bean) {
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

}
