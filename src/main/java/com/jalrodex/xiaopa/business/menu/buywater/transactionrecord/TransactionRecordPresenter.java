/*
 * Fetches transaction records page by page from a single endpoint. The first request sends no
 * parameters and reports isRefresh true; later requests send the stored wp value and report false.
 * After each success it stores isEnd and wp from the response, and the activity reads isEnd()
 * before each pull-up.
 */
package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * desc   :交易记录P层
 */
public class TransactionRecordPresenter extends BasePresenter<ITransactionRecordView> {

    /**
     * 首次请求交易记录
     */
    public void requestRecordHistory() {
        networkRequest.get("https://api.shop.example/mall_order/history", null, true,
                new NetworkCallback<TransactionRecordBean>() {
                    @Override
                    protected void onSuccess(TransactionRecordBean transactionRecordBean) {
                        // The view is called before isEnd and wp are updated, so during
                        // onLoadSuccess they still hold the previous response's values.
                        getView().onLoadSuccess(transactionRecordBean, true);
                        isEnd = transactionRecordBean.isIsEnd();
                        wp = transactionRecordBean.getWp();
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {
                        getView().onError(errorCode, msg);
                    }
                });
    }

    /**
     * 上拉加载更多
     */
    public void requestRecordHistoryMore() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The wp sent is the one taken from the last successful response, so each page continues
        // from the previous one.
        params.put("wp", wp);
        networkRequest.get("https://api.shop.example/mall_order/history", params, true,
                new NetworkCallback<TransactionRecordBean>() {
                    @Override
                    protected void onSuccess(TransactionRecordBean transactionRecordBean) {
                        getView().onLoadSuccess(transactionRecordBean, false);
                        isEnd = transactionRecordBean.isIsEnd();
                        wp = transactionRecordBean.getWp();
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {
                        // A failure leaves isEnd and wp unchanged, so the next pull-up asks for
                        // the same page again.
                        getView().onError(errorCode, msg);
                    }
                });
    }

}
