/*
 * Fetches the home data with a GET and hands the result to the attached view: the bean goes to
 * onLoadSuccess with hasMore always true, and a failure's code and message go to onError.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.firstpage;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoyuanHomeBean;

public class FirstGuoyuanPresenter extends BasePresenter<IFirstGuoyuanView> {

    public void requestGuoyuanHome() {

        networkRequest.get("https://apps.jelly-orchard.example/reward_orchard", null, true, new NetworkCallback<GuoyuanHomeBean>() {
            @Override
            protected void onSuccess(GuoyuanHomeBean bean) {
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(final int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

}
