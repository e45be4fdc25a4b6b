/*
 * Fetches the student-type channel config with a GET request and passes the result to the view. On
 * both success and failure it first hides the progress indicator.
 */
package com.jalrodex.xiaopa.business.channel;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.channel.channel.ChannelBean;

import java.util.HashMap;

public class ChannelPresenter extends BasePresenter<IChannelView> {
    public void requestChannelList(String isDefault) {
        HashMap<String, String> params = null;
        // A blank value or the literal string "null" sends no parameters at all. For example, "3"
        // sends studentType=3.
        if (!TextUtils.isEmpty(isDefault) && !"null".equals(isDefault)) {
            params = new HashMap<>();
            params.put("studentType", isDefault);
        }
        networkRequest.get("http://apps.channel-api.example/config/student_type", params, true, new NetworkCallback<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean bean) {
                hideProgress();
                // Results are always reported with fromCache set to true.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
