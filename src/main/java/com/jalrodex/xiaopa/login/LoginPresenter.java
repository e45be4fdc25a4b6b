/*
 * Sends the login screen's three requests to the server: one asks for a verification code for a
 * phone, one logs in with phone, code and country code, and one does a quick login with a
 * third-party type and openId. Each builds a string parameter map and calls networkRequest.get.
 * Each success or failure callback first calls hideProgress() and then passes either the response
 * or the failure code and message to the view from getView().
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * The callback is typed as Object, so the view gets the response with no specific bean type.
     */
    public void requestVerify(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        networkRequest.get("http://apps.service.example/user_user/code", params, false, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * All three values go into the map as given, including null or empty ones. On success the
     * parsed LoginBean goes to onLoginSuc.
     */
    public void login(String phone, String code, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        networkRequest.get("http://apps.service.example/user_user/login", params, false, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Uses the same LoginBean success path as login(), so onLoginSuc on its own cannot tell which
     * of the two login routes succeeded.
     */
    public void login3Way(String thirdpartType, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", thirdpartType);
        params.put("openId", openId);
        networkRequest.get("http://apps.service.example/user_user/quick", params, false, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
