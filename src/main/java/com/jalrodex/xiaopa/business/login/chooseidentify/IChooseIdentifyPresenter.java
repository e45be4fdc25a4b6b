/*
 * Fetches the identity types in one GET request with no parameters. It then calls hideProgress and
 * either hands the result to the view as a full refresh or passes on the error code and message.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class IChooseIdentifyPresenter extends BasePresenter<IChooseIdentifyView> {
    public void requestSchoolType() {
        networkRequest.get("http://api.app.example/school/type", null, true, new NetworkCallback<ChooseIdentifyBean>() {
            @Override
            protected void onSuccess(ChooseIdentifyBean o) {
                hideProgress();
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
