/*
 * Loads a user's followers page by page from one endpoint. The first request sends only the user
 * id. Each success stores the response's end flag and wp value in the inherited isEnd and wp
 * fields. requestUseFansMore sends that stored wp back, so it depends on a first page having
 * loaded. Both methods hand results and failures to the view and say whether the data replaces or
 * extends the list.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.fans;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;

import java.util.HashMap;

/**
 * desc: 用户粉丝列表
 */

public class UserFansPresenter extends BasePresenter<IUserFansView> {

    /**
     * 请求用户粉丝列表数据
     * @param userId
     */
    public void requestUseFans(String userId){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        networkRequest.get("http://api.sample.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean newFansBean) {
                hideProgress();
                // Saved so the view can check isEnd before asking for more, and so the next call
                // can send wp.
                isEnd = newFansBean.isIsEnd();
                wp = newFansBean.getWp();
                getView().onLoadSuccess(newFansBean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 加载更多
     * @param userId
     */
    public void requestUseFansMore(String userId){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("wp",wp);
        networkRequest.get("http://api.sample.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean newFansBean) {
                hideProgress();
                isEnd = newFansBean.isIsEnd();
                wp = newFansBean.getWp();
                // false tells the view to append this page.
                getView().onLoadSuccess(newFansBean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
