/*
 * Loads pages of a user's fans from one endpoint and hands each page to the view. requestUseFans
 * fetches the first page without a cursor, and requestUseFansMore sends the wp cursor saved from
 * the previous response. Both success paths store isEnd and wp on the presenter's inherited fields
 * before notifying the view. So requestUseFansMore must follow a successful requestUseFans, and
 * the activity checks isEnd before calling it.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.fans;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;

import java.util.HashMap;

public class UserFansPresenter extends BasePresenter<IUserFansView> {
    public void requestUseFans(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);

        networkRequest.get("https://api.app.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true tells the activity to replace its list rather than append.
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
        // wp is the cursor stored by the last successful response; it decides which page comes
        // next.
        params.put("wp", wp);

        networkRequest.get("https://api.app.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // false makes the activity append this page after the rows it already has.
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
