/*
 * Requests the home feed list of a given type for HomeSameSchoolFragment, one page at a time. Both
 * methods show the progress indicator and hide it on either outcome. On success they record the
 * response's isEnd flag and wp cursor in the presenter's fields. requestSameSchoolMore sends the
 * stored wp with the type, so it continues from the last successful response.
 */
package com.jalrodex.xiaopa.main.home.discover;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.main.HomeHotBean;

import java.util.HashMap;

public class HomeSameSchoolPresenter extends BasePresenter<IHomeSameSchoolView> {
    public void requestSameSchool(String type) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        networkRequest.get("http://api.app.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true marks a replacement of the list; the paging method passes false so the view
                // appends.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestSameSchoolMore(String type) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // wp comes from the most recent successful response of either method.
        params.put("wp", wp);
        networkRequest.get("http://api.app.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
