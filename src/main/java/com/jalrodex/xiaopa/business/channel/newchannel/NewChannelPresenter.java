/*
 * Requests the channel config with the saved student types and categories, then reports the result
 * or error to the view after hiding progress.
 */
package com.jalrodex.xiaopa.business.channel.newchannel;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.channel.ChannelBean;

import java.util.HashMap;

public class NewChannelPresenter extends BasePresenter<INewChannelView> {
    public void requestChannelList(String isDefault,String categories) {
        // The map is always created and may be sent empty when neither value is usable.
        HashMap<String, String> params=new HashMap<>();
        // Only student types filter out the literal "null"; categories are checked for emptiness
        // alone. For example, ("1,2", "") sends only studentTypes=1,2.
        if (!TextUtils.isEmpty(isDefault) && !"null".equals(isDefault)) {
            params.put("studentTypes", isDefault);
        }

        if (!TextUtils.isEmpty(categories)) {
            params.put("categories", categories);
        }
        networkRequest.get("http://apps.channel-api.example/config/student_type", params, true, new NetworkCallback<ChannelBean>() {
            @Override
            protected void onSuccess(ChannelBean bean) {
                hideProgress();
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
