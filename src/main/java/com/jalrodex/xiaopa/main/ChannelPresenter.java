/*
 * Fetches the channel list and passes it to IChannelView.onLoadSuccess as a first page, or passes
 * the code and message to onError.
 */
package com.jalrodex.xiaopa.main;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ChannelPresenter extends BasePresenter<IChannelView> {
    public ChannelPresenter() {
    }

    public void requestChannelList(String isDefault) {

        Map<String,String> params = null;

        // TextUtils.isEmpty is true for null and "", so "2" sends studentType=2, while null or ""
        // sends no parameters at all.
        if (!TextUtils.isEmpty(isDefault)) {
            params = new HashMap<>();
            params.put("studentType",isDefault);
        }

        this.networkRequest.get("http://api.example/config/student_type", params, true, new NetworkCallback<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean bean) {
                hideProgress();

                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }
}
