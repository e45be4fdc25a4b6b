/*
 * Fetches the category list and forwards either the bean or the error code and message to the
 * view, hiding progress first in both cases. The stored category string is sent as the
 * "categories" parameter only when it is present.
 */
package com.jalrodex.xiaopa.business.channel.videotype;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class VideoTypePresenter extends BasePresenter<IVideoTypeView> {
    public void requestVideoType(String categories) {
        // params stays null when categories is null or empty, for example "", so the request then
        // carries no parameters.
        HashMap<String, String> params = null;
        if (!TextUtils.isEmpty(categories)) {
            params = new HashMap<>();
            params.put("categories", categories);
        }
        networkRequest.get("http://api.example/config/student_type", params, true, new NetworkCallback<VideoTypeBean>() {
            @Override
            protected void onSuccess(VideoTypeBean bean) {
                hideProgress();
                // isRefresh is always true here because this screen loads only once.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
