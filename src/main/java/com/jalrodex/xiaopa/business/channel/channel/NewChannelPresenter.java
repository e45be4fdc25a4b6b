/*
 * Loads the channel configuration for the channel screen. It builds optional query parameters from
 * the stored selections and issues a GET. After hiding progress, it hands the parsed ChannelBean,
 * or the failure code and message, to the view.
 */
package com.jalrodex.xiaopa.business.channel.channel;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewChannelPresenter extends BasePresenter<INewChannelView> {

    public void requestChannelList(String studentTypes,String category) {
        HashMap<String, String> params = new HashMap<>();
        // Empty values and the literal text "null" are both left out, so the request then carries
        // no studentTypes parameter.
        if(!TextUtils.isEmpty(studentTypes) && !"null".equals(studentTypes)) {
            params.put("studentTypes", studentTypes);
        }
        // The category value is checked only for emptiness.
        if(!TextUtils.isEmpty(category)) {
            params.put("categories", category);
        }
        networkRequest.get("http://api.example/config/student_type", params, true, new NetworkCallback<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }
}
