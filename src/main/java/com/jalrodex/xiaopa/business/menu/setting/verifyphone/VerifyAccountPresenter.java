/*
 * Sends three GET requests for phone verification: load the stored phone info, ask for a code, and
 * validate the entered code. Each success goes to its own view callback, and every failure goes to
 * onError. Unlike SettingHomePresenter, none of the callbacks here calls hideProgress.
 */
package com.jalrodex.xiaopa.business.menu.setting.verifyphone;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class VerifyAccountPresenter extends BasePresenter<IVerifyAccountView> {


    public void requestOldPhoneInfo(){
        String url = "https://api.server.example/user_phone";
        // The typed callback parses the response into OldPhoneInfoBean, which is passed on as a
        // hot load (true).
        networkRequest.get(url, null, true, new NetworkCallback<OldPhoneInfoBean>() {
            @Override
            protected void onSuccess(OldPhoneInfoBean result) {
                getView().onLoadSuccess(result,true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    /**
     * phone and countryCode are put into the map as given. If the screen's data has not loaded
     * yet, both are null.
     */
    public void requestVerifyCode(String phone,String countryCode){
        String url = "https://api.server.example/user_phone/code";
        HashMap<String,String>params = new HashMap<>();
        params.put("phone",phone);
        params.put("countryCode",countryCode);
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().onRequestVerifyCodeSuc();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    /**
     * Only phone and code are sent, not countryCode. On success the response body is ignored and
     * onVerifyOldPhoneSuc is called.
     */
    public void requestVerify(String phone,String code){
        String url = "https://api.server.example/user_phone/validate";
        HashMap<String,String>params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                getView().onVerifyOldPhoneSuc();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }
}
