/*
 * Wraps the three requests of the phone-binding flow: sending a verification code, checking
 * whether a phone is registered, and binding the phone to a third-party account. Each one builds a
 * parameter map and issues a GET through the inherited networkRequest. On either outcome it hides
 * the progress indicator before calling the view. Success goes to a callback specific to that
 * request, and failure goes to onError.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {
    public void requestVerify(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        networkRequest.get("http://api.app.example/user_user/code", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * The avatar value is sent under the key "avatar", and countryCode is the area code without
     * the plus sign. A successful reply becomes the LoginBean that the activity uses to finish
     * logging in.
     */
    public void bindPhone(String type, String openId, String phone, String code, String name, String avatar, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("openId", openId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("countryCode", countryCode);

        networkRequest.get("http://api.app.example/user_user/bind", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onBindPhoneSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends the phone and code together. The activity uses the CheckRegisterBean result to choose
     * between binding and registering.
     */
    public void requestIsRegister(String phone, String code){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        networkRequest.get("http://api.app.example/user_user/check", params, true, new NetworkCallback<CheckRegisterBean>() {
            @Override
            protected void onSuccess(CheckRegisterBean response) {
                hideProgress();
                getView().checkRegisterSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
