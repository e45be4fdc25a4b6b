/*
 * Fetches a user's fans one page at a time for IUserFansView. requestUseFans loads the first page
 * behind a progress indicator. Both requests store the response's end flag and wp value in
 * presenter fields, and requestUseFansMore sends that stored wp back so it continues after the
 * last page received. This means it must follow a successful requestUseFans.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.fans;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.main.menu.msg.NewFansBean;

import java.util.HashMap;

public class UserFansPresenter extends BasePresenter<IUserFansView> {
    public void requestUseFans(String userId) {
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://apps.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                // isEnd is what the activity checks before asking for more.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestUseFansMore(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The stored wp ties this request to the previous response.
        params.put("wp", wp);
        networkRequest.get("http://apps.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // false tells the view to append this page instead of replacing the list.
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
