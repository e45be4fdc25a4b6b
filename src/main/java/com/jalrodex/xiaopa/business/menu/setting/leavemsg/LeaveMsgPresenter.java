/*
 * Sends the chosen message-visibility code as the message parameter of a GET request to the
 * settings endpoint. On both outcomes the progress indicator is hidden first. Success then reaches
 * the view's onLoadSuccess with the response data, and failure reaches onError with the code and
 * message.
 */
package com.jalrodex.xiaopa.business.menu.setting.leavemsg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class LeaveMsgPresenter extends BasePresenter<ILeaveMsgView> {

    public LeaveMsgPresenter() {
    }

    public void requestLeaveMsgSetting(String messages) {
        HashMap<String, String> params = new HashMap<>();
        params.put("message",messages);

        networkRequest.get("http://api.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onLoadSuccess(data, true);

            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
