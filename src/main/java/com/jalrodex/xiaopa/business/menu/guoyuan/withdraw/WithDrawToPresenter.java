/*
 * Makes the two network calls behind the withdrawal screen and passes each outcome to the attached
 * view. Account details go to onLoadSuccess as a refresh, a successful withdrawal goes to
 * onWithDrawSuc, and any failure goes to onError with the server code and message.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.ChardAccountDetailBean;

import java.util.HashMap;

public class WithDrawToPresenter extends BasePresenter<IWithDrawToView> {
    public void requestBindAccountDetail(){
        networkRequest.get("https://apps.example/reward_orchard/account",null, true, new NetworkCallback<ChardAccountDetailBean>() {
            @Override
            protected void onSuccess(ChardAccountDetailBean data) {
                getView().onLoadSuccess(data,true);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code,msg);
            }
        });
    }

    public void requestWithDraw(String amount){
        // The amount string is sent as given, with no parsing or range check here.
        HashMap<String,String> params = new HashMap<>();
        params.put("amount",amount);
        // The success payload is untyped and ignored; only the fact of success reaches the view.
        networkRequest.get("https://apps.example/reward_orchard/withdraw",params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                getView().onWithDrawSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code,msg);
            }
        });
    }
}
