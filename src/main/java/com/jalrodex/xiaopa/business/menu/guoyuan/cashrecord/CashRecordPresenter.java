/*
 * Fetches the withdrawal records with one parameterless GET. It forwards the typed result to the
 * view's onLoadSuccess with hasNextPage set to true, or the error code and message to onError.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class CashRecordPresenter extends BasePresenter<ICashRecordView> {
    /**
     * 获取提现记录
     */
    public void requestCashRecord() {
        networkRequest.get("https://apps.example/mall_withdraw", null, true, new NetworkCallback<CashRecordBean>() {
            @Override
            protected void onSuccess(CashRecordBean result) {
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                getView().onError(errorCode, errorMsg);
            }
        });
    }
}
