/*
 * Issues the three network requests behind the fans screen and reports each result to the attached
 * view. requestFans loads the first page without parameters, and requestFansMore sends the wp
 * cursor saved from the previous successful load. Both record the response's end flag and next
 * cursor, then hand the bean to onLoadSuccess with isRefresh true or false. requestAttention sends
 * a follow request for one user id and reports success or failure. Every callback hides progress
 * before it reaches the view.
 */
package com.jalrodex.xiaopa.business.menu.msg.newfans;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewFansPresenter extends BasePresenter<INewFansView> {

    public void requestFans() {
        String url = "http://service.example/notify_dashboard/fans";
        networkRequest.get(url, null, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                NewFansPresenter.this.hideProgress();
                // The saved end flag and cursor drive the next requestFansMore and the activity's
                // pull-up check.
                NewFansPresenter.this.isEnd = bean.isIsEnd();
                NewFansPresenter.this.wp = bean.getWp();
                NewFansPresenter.this.getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                NewFansPresenter.this.hideProgress();
                NewFansPresenter.this.getView().onError(code, msg);
            }
        });
    }

    public void requestFansMore() {
        String url = "http://service.example/notify_dashboard/fans";
        HashMap<String, String> params = new HashMap<>();
        // The cursor is whatever the last successful page load stored, so this call continues the
        // same list only after a requestFans has succeeded.
        params.put("wp", wp);
        networkRequest.get(url, params, true, new NetworkCallback<NewFansBean>() {
            @Override
            protected void onSuccess(NewFansBean bean) {
                NewFansPresenter.this.hideProgress();
                NewFansPresenter.this.isEnd = bean.isIsEnd();
                NewFansPresenter.this.wp = bean.getWp();
                NewFansPresenter.this.getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                NewFansPresenter.this.hideProgress();
                NewFansPresenter.this.getView().onError(code, msg);
            }
        });
    }

    public void requestAttention(String userId) {
        String url = "http://service.example/user_friends/follow";
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        // The response body is untyped and ignored; only success or failure reaches the view.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                NewFansPresenter.this.hideProgress();
                NewFansPresenter.this.getView().payAttentionSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                NewFansPresenter.this.hideProgress();
                NewFansPresenter.this.getView().payAttentionFail();
            }
        });
    }
}
