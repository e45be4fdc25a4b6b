/*
 * Sends a GET with the given amount to the orchard account endpoint and parses the reply as
 * ChardAccountDetailBean. Success has no effect, and failure passes the code and message to the
 * view's onError.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.salefruit;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.ChardAccountDetailBean;

import java.util.HashMap;

public class SaleFruitPresenter extends BasePresenter<ISaleFruitView> {

    public void requestBindAlipay(String amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        networkRequest.get("http://apps.api.example/reward_orchard/account", params, true, new NetworkCallback<ChardAccountDetailBean>() {
            @Override
            protected void onSuccess(ChardAccountDetailBean data) {

            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }
}
