/*
 * Issues the two GET requests behind the earnings home screen and forwards their results to
 * IGuoyuanHomeView. requestGuoyuanHome delivers home data through onLoadSuccess with isRefresh
 * always true. requestCashCheck shows a progress indicator, hides it on either outcome, then calls
 * onCheckSuc or onError. The check's response body is not read; only success or failure matters.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class GuoyuanHomePresenter extends BasePresenter<IGuoyuanHomeView> {

    public void requestGuoyuanHome(){
        networkRequest.get("http://api.fruitapp.example/reward_gold", null, true, new NetworkCallback<GuoyuanHomeBean>() {
            @Override
            protected void onSuccess(GuoyuanHomeBean googData) {
                getView().onLoadSuccess(googData, true);

            }

            @Override
            protected void onFail(int errCode, String error) {
                getView().onError(errCode,error);
            }
        });
    }

    public void requestCashCheck(){
        showProgress();
        networkRequest.get("http://api.fruitapp.example/reward_gold/check", null, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object obj) {
                hideProgress();
                getView().onCheckSuc();
            }

            @Override
            protected void onFail(int errCode, String error) {
                hideProgress();
                getView().onError(errCode,error);
            }
        });
    }

}
