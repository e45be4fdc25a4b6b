/*
 * Sends the chosen private-letter code as the letter parameter of a GET request to the same
 * settings endpoint the message screen uses. On both outcomes the progress indicator is hidden
 * first. Success then reaches the view's onLoadSuccess with the response data, and failure reaches
 * onError with the code and message.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacymsgsetting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivacyMsgSettingPresenter extends BasePresenter<IPrivacyMsgSettingView> {

    public PrivacyMsgSettingPresenter() {
    }

    public void requestPrivacyMsgSetting(String letter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("letter",letter);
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
