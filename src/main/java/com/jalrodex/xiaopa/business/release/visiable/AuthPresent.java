/*
 * Fetches the visibility options with a GET request as an AuthBean and passes them to the view.
 * Both callbacks call hideProgress before reaching the view; success always reports with isRefresh
 * true, which is the only case AuthActivity applies.
 */
package com.jalrodex.xiaopa.business.release.visiable;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class AuthPresent extends BasePresenter<BaseMvpView<AuthBean>>{
    public void loadData() {
        networkRequest.get("http://api.example/feed_publish/visible", null, true, new NetworkCallback<AuthBean>() {
            @Override
            protected void onSuccess(AuthBean response) {
                hideProgress();
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int code, String errorMessage) {
                hideProgress();
                getView().onError(code,errorMessage);
            }
        });
    }
}
