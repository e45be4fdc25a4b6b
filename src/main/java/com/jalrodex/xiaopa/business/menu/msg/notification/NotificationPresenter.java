/*
 * Fetches NotificationBean pages for the view from one endpoint. requestNotification asks for the
 * first page with no parameters, and requestNotificationMore sends the wp cursor kept from the
 * previous response. On success, each stores the response's end flag and wp in the inherited isEnd
 * and wp fields, which the activity reads before paging. It then calls onLoadSuccess, with true to
 * replace and false to append. Failures go to onError.
 */
package com.jalrodex.xiaopa.business.menu.msg.notification;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NotificationPresenter extends BasePresenter<INotificationView> {

    public void requestNotification() {
        networkRequest.get("https://apps.app-host.example/notify_dashboard/announcement", null, true,
                new NetworkCallback<NotificationBean>() {
                    @Override
                    protected void onSuccess(NotificationBean bean) {
                        hideProgress();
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

    public void requestNotificationMore() {
        HashMap<String,String> params = new HashMap<>();
        // The cursor saved by the last success; each new success overwrites it, so repeated calls
        // move forward one page at a time.
        params.put("wp",wp);
        networkRequest.get("https://apps.app-host.example/notify_dashboard/announcement", params, true,
                new NetworkCallback<NotificationBean>() {
                    @Override
                    protected void onSuccess(NotificationBean bean) {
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
