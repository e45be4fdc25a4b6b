/*
 * Fetches the identity type list from a fixed endpoint with no parameters. On success it hides
 * progress and passes the ChooseClientBean to the view as a refresh; on failure it passes the code
 * and message to onError.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class IChooseIdentifyPresenter extends BasePresenter<IChooseIdentifyView> {
    public void requestSchoolType() {
        // Unlike the school search, no progress is shown before this request.
        networkRequest.get("http://apps.school-service.example/school/type", null, true, new NetworkCallback<ChooseClientBean>() {
            @Override
            protected void onSuccess(ChooseClientBean o) {
                hideProgress();
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
