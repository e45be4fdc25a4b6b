/*
 * Sends the three phone-binding requests as GET calls through the inherited networkRequest: a
 * verification code, binding a third-party account to a phone, and a registration check. Each
 * callback calls hideProgress and then gives the attached IBindPhoneView either the parsed
 * response or the error code and message. The methods keep no state between calls, so callers set
 * the order, for example fetching a code before binding with it.
 */
package com.jalrodex.xiaopa.business.login.bindphone;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.login.register.CheckRegisterBean;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {

    /**
     * The view gets the response untyped, as Object, in whatever form the network layer parsed it.
     */
    public void requestVerify(final String phone, String countryCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("countryCode", countryCode);
        networkRequest.get("https://api.app.example/user_user/code", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onRequestVerifySuc(response);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }

    /**
     * All seven values go out as request parameters under the server's names, so thirdpartType is
     * sent as type and avatarUrl as avatar. A successful call yields a LoginBean for
     * onBindPhoneSuc.
     */
    public void bindPhone(String thirdpartType, String openId, String phone, String code, String name, String avatarUrl, String countryCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", thirdpartType);
        params.put("openId", openId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("name", name);
        params.put("avatar", avatarUrl);
        params.put("countryCode", countryCode);

        networkRequest.get("https://api.app.example/user_user/bind", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onBindPhoneSuc(response);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }

    /**
     * Sends phone and code together to check whether the number is registered. The answer arrives
     * as a CheckRegisterBean in checkRegisterSuc.
     */
    public void requestIsRegister(String phone,String code){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code",code);
        networkRequest.get("https://api.app.example/user_user/check", params, true, new NetworkCallback<CheckRegisterBean>() {
            @Override
            protected void onSuccess(CheckRegisterBean o) {
                hideProgress();
                getView().checkRegisterSuc(o);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
