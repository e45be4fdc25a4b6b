/*
 * Sends the advice text as the content parameter of a GET request and reports the outcome to the
 * attached view. On success the progress indicator is hidden and adviceSuc is called; on failure
 * it is hidden and onError receives the code and message.
 */
package com.jalrodex.xiaopa.business.menu.setting.giveadvice;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class GiveAdvicePresenter extends BasePresenter<IGiveAdviceView> {


    public GiveAdvicePresenter() {
    }

    public void requestAdvice(String adviceInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content",adviceInfo);
        networkRequest.get("http://api.example/support", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                // Progress is hidden first on both paths, so it is gone before the view reacts or
                // closes.
                hideProgress();
                getView().adviceSuc();
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
