/*
 * Sends the chosen comment setting as a GET parameter and passes the outcome back to the view.
 */
package com.jalrodex.xiaopa.business.menu.setting.commentsetting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class CommentSettingPresenter extends BasePresenter<ICommentSettingView> {

    public void requestCommentSetting(String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment", comment);
        networkRequest.get("https://api.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                // Progress is hidden first on both paths, before the view shows its toast or
                // finishes.
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int status, String msg) {
                hideProgress();
                getView().onError(status, msg);
            }
        });
    }
}
