/*
 * Loads student-type options for the picker with a GET to the same endpoint the channel screen
 * uses. Here the response is parsed as a VideoTypeBean. A studentTypes parameter is sent only when
 * one is stored. After hiding progress, the result or the failure code and message is passed to
 * the view.
 */
package com.jalrodex.xiaopa.business.channel.studenttype;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

import java.util.HashMap;

public class SchoolTypePresenter extends BasePresenter<ISchoolTypeView> {

    public void requestSchoolType(String studentTypes) {
        // When no value is stored, params stays null and is passed to the request as null.
        HashMap<String, String> params = null;
        if (!TextUtils.isEmpty(studentTypes)) {
            params = new HashMap<>();
            params.put("studentTypes", studentTypes);
        }

        networkRequest.get("http://api.example/config/student_type", params, true, new NetworkCallback<VideoTypeBean>() {
            @Override
            protected void onSuccess(VideoTypeBean bean) {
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
