/*
 * Sends the login requests for a screen implementing ILoginView: asking for a verification code,
 * logging in with phone and code, and quick login with a third-party account. Each method packs
 * its arguments into a string map and issues a GET through the inherited networkRequest. In both
 * outcomes it first hides the progress indicator and then reports to the attached view. Phone and
 * third-party logins end in the same onLoginSuc callback, so the view cannot tell them apart from
 * the result alone, and every failure goes to onError with its code and message.
 */
package com.jalrodex.xiaopa.business.login.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {
    /**
     * 网络请求验证码
     */
    public void requestVerify(String phone,String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);

        // The response type is left as Object, so the raw result is forwarded untouched to
        // onRequestVerifySuc.
        networkRequest.get("http://apps.service.example/user_user/code", params, false, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * 网络请求登录
     * @param phone
     * @param code
     * @param countryCode
     */
    public void login(String phone, String code,String countryCode) {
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
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * 第三方快捷登录
     *
     * @param thirdpartType 第三方类型
     * @param openId 第三方账号的 openId
     */
    public void login3Way(String thirdpartType, String openId) {
        // This path sends only type and openId; no phone, code or country code goes with it.
        Map<String,String> params = new HashMap<>();
        params.put("type", thirdpartType);
        params.put("openId", openId);

        networkRequest.get("http://apps.service.example/user_user/quick", params, false, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onLoginSuc(response);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }
}
