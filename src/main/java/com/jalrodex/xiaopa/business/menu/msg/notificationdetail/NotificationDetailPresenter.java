/*
 * Loads one notification by id for INotificationDetailView. requestNotificationDetail sends a GET
 * with notifyId as its only parameter. Either callback first hides the progress indicator, then
 * hands the bean to onLoadSuccess, or the error code and message to onError.
 */
package com.jalrodex.xiaopa.business.menu.msg.notificationdetail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NotificationDetailPresenter extends BasePresenter<INotificationDetailView> {

    public void requestNotificationDetail(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("notifyId", id);
        networkRequest.get("http://api.example/notify_Announcement", params, true
                , new NetworkCallback<NotificationDetailBean>() {
                    @Override
                    protected void onSuccess(NotificationDetailBean data) {
                        hideProgress();
                        // hasMore is fixed at true here.
                        getView().onLoadSuccess(data, true);
                    }

                    @Override
                    protected void onFail(int error, String msg) {
                        hideProgress();
                        getView().onError(error, msg);
                    }
                });
    }
}
