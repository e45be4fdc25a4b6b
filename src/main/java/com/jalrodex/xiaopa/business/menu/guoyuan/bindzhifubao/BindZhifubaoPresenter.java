/*
 * Wraps the two network calls of the Alipay binding screen: submitting a name and account, and
 * fetching the current binding details. Each call forwards success to the attached view, through
 * onLoadSuccess or onBindDetailSuc, and failure to onError with the code and message.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BindZhifubaoPresenter extends BasePresenter<IBindZhifubaoView> {
    /**
     * 绑定支付宝
     */
    public void requestBindAliPay(String name, String account) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("account", account);
        // Name and account go as parameters of a GET request; the untyped result is passed to the
        // view with hasNextPage set to true.
        networkRequest.get("https://apps.example/reward_orchard/bind", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取绑定支付宝详情
     */
    public void requestBindAlipayDetail() {
        // Sends no parameters; the callback is typed to ChardAccountDetailBean, which is handed to
        // the view unchanged.
        networkRequest.get("https://apps.example/reward_orchard/account", null, true, new NetworkCallback<ChardAccountDetailBean>() {
            @Override
            protected void onSuccess(ChardAccountDetailBean chardAccountDetailBean) {
                getView().onBindDetailSuc(chardAccountDetailBean);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }
}
