/*
 * Fetches NewATBean pages from one endpoint for INewATView. requestNewLeftMsg loads the first
 * page, and requestNewLeftMsgMore sends the stored wp back as a parameter to get the next page.
 * Both success paths store isEnd and wp from the response before calling the view. As a result,
 * the activity's isEnd check and the next page request see the newest page's values.
 */
package com.jalrodex.xiaopa.business.menu.msg.newat;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class NewATPresenter extends BasePresenter<INewATView> {

    public void requestNewLeftMsg(){
        networkRequest.get("http://apps.host.example/notify_dashboard/at", null, true, new NetworkCallback<NewATBean>() {
            @Override
            protected void onSuccess(NewATBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true tells the view to replace its data rather than append.
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }

    /**
     * Sends the wp stored by the last successful response. The view receives isRefresh false and
     * appends the page.
     */
    public void requestNewLeftMsgMore(){
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get("http://apps.host.example/notify_dashboard/at", params,true,new NetworkCallback<NewATBean>() {
            @Override
            protected void onSuccess(NewATBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean,false);

            }

            @Override
            protected void onFail(int code, String msg) {
                // On failure wp and isEnd keep their values, so a retry asks for the same page
                // again.
                hideProgress();
                getView().onError(code,msg);
            }
        });
    }
}
