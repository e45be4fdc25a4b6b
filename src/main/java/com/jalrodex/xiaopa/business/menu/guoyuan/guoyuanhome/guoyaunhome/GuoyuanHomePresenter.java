/*
 * Makes the two GET calls behind the sell-jelly screen and passes each outcome to the view. The
 * home request hands its bean to onLoadSuccess with hasMore always true; the cash check ignores
 * its response body and only reports pass or fail.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class GuoyuanHomePresenter extends BasePresenter<IGuoyuanHomeView> {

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

    /**
     * 检测卖果冻的条件
     */
    public void requestCashCheck() {
        // Both callbacks hide this progress before notifying the view, so it clears whether the
        // check passes or fails.
        showProgress();
        networkRequest.get("https://apps.jelly-orchard.example/reward_gold/check", null, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();

                getView().onCheckSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();

                getView().onError(code, msg);
            }
        });
    }
}
