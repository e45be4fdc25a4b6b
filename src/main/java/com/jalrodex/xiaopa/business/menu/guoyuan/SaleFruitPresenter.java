/*
 * Sends the entered amount as the amount parameter of a GET to the reward account endpoint, with
 * the response typed as ChardAccountDetailBean. A failure is passed to the view's onError along
 * with its code and message.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SaleFruitPresenter extends BasePresenter<ISaleFruitView> {

    public void requestBindAlipay(String amount){
        HashMap<String,String> mHashMapPutted = new HashMap<>();
        mHashMapPutted.put("amount",amount);
        networkRequest.get("http://api.fruitapp.example/reward_gold/account", mHashMapPutted, true, new NetworkCallback<ChardAccountDetailBean>() {
            @Override
            protected void onSuccess(ChardAccountDetailBean bean) {
            }

            @Override
            protected void onFail(int errCode, String error) {
                getView().onError(errCode,error);
            }
        });
    }

}
