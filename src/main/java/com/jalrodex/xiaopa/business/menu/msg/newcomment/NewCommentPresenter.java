/*
 * Loads NewCommentBean pages for INewCommentView from one endpoint. requestComment fetches the
 * first page, and requestCommentMore passes the stored wp to fetch the next page. Each success
 * stores isEnd and wp before handing the bean to the view, flagged true for a refresh and false
 * for an append. This means the activity's isEnd check and the next request use the newest page's
 * values.
 */
package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewCommentPresenter extends BasePresenter<INewCommentView> {
    public void requestComment(){
        networkRequest.get("http://apps.host.example/notify_dashboard/comments", null, true, new NetworkCallback<NewCommentBean>() {
            @Override
            protected void onSuccess(NewCommentBean bean) {
                hideProgress();
                isEnd=bean.isIsEnd();
                wp=bean.getWp();
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    public void requestCommentMore(){
        HashMap<String, String> params = new HashMap<>();
        // wp is the value from the last successful response. Sending it back asks for the page
        // that follows that response.
        params.put("wp",wp);
        networkRequest.get("http://apps.host.example/notify_dashboard/comments", params,true,new NetworkCallback<NewCommentBean>() {
            @Override
            protected void onSuccess(NewCommentBean bean) {
                hideProgress();
                isEnd=bean.isIsEnd();
                wp=bean.getWp();
                getView().onLoadSuccess(bean,false);
            }

            @Override
            protected void onFail(int code, String msg) {
                // Failures leave wp and isEnd untouched, so repeating the call asks for the same
                // page.
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }
}
