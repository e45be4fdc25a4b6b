/*
 * Builds parameter maps for two calls, a code request and the phone change itself, and sends each
 * as a GET request; results go back to the attached view.
 */
package com.jalrodex.xiaopa.business.menu.setting.changephone;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChangePhonePresenter extends BasePresenter<IChangePhoneView> {

    public void requestNewPhoneVerifyCode(String phone, String countryCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        networkRequest.get("https://api.example/user_phone/code", params, true, new NetworkCallback() {
            // A successful code request needs no view update, as the activity already started its
            // countdown.
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onFail(int status, String msg) {
                // Failures of both calls are handed to the view's onError with the status and
                // message.
                getView().onError(status, msg);
            }
        });
    }

    public void requestChnagePhone(String countryCode, String phone, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phone", phone);
        params.put("code", code);
        networkRequest.get("https://api.example/user_phone/change", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                // Only the change call reports success, letting the activity post its event and
                // close.
                getView().onChangePhoneSuc();
            }

            @Override
            protected void onFail(int status, String msg) {
                getView().onError(status, msg);
            }
        });
    }
}
