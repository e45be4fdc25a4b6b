/*
 * Fetches the same-school feed for the fragment and tracks paging. requestSameSchool loads the
 * first page, and requestSameSchoolMore sends the wp cursor saved from the last successful
 * response to get the next one. On success both overwrite the inherited isEnd and wp fields and
 * pass the bean to the view, flagged as a refresh or an append; failures go to onError.
 */
package com.jalrodex.xiaopa.business.main.home.sameschool;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 同校
 * </pre>
 */
public class HomeSameSchoolPresenter extends BasePresenter<IHomeSameSchoolView> {


    public void requestSameSchool(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get("http://apps.example", params, true, new NetworkCallback<HomeSameSchoolBean>() {
            @Override
            protected void onSuccess(HomeSameSchoolBean bytes) {
                hideProgress();
                isEnd = bytes.isIsEnd();
                wp = bytes.getWp();
                getView().onLoadSuccess(bytes, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }


    public void requestSameSchoolMore(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // Calling this before any first-page success sends the field's initial value.
        params.put("wp", wp);
        networkRequest.get("http://apps.example", params, true, new NetworkCallback<HomeSameSchoolBean>() {
            @Override
            protected void onSuccess(HomeSameSchoolBean bytes) {
                hideProgress();
                isEnd = bytes.isIsEnd();
                wp = bytes.getWp();
                getView().onLoadSuccess(bytes, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
