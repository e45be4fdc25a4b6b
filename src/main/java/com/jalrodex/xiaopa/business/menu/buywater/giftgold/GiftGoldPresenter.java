/*
 * Sends two GET requests and passes each result to the attached view: the status request ends in
 * onLoadSuccess and the claim request in onZengWaterNumSuc. Both failures go to the same onError,
 * so the view must tell them apart itself.
 */
package com.jalrodex.xiaopa.business.menu.buywater.giftgold;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.GetZengWaterBean;

/**
 * 赠水P层
 */
public class GiftGoldPresenter extends BasePresenter<IGiftGoldView> {

    /**
     * 请求个人赠水
     */
    public void requestBuyWaters() {
        networkRequest.get("https://api.shop.example/mall_item", null, true,
                new NetworkCallback<BuyWaterBean>() {
                    @Override
                    protected void onSuccess(BuyWaterBean buyWaterBean) {
                        // isRefresh is always true for the status load; there is no paged variant.
                        getView().onLoadSuccess(buyWaterBean, true);
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {
                        // Both requests share this error path, so a status failure and a claim
                        // failure look the same to the view.
                        getView().onError(errorCode, msg);
                    }
                });
    }

    /**
     * 请求赠水
     */
    public void requestZengWaterNum() {
        networkRequest.get("https://api.shop.example/gift/water", null, true,
                new NetworkCallback<GetZengWaterBean>() {
                    @Override
                    protected void onSuccess(GetZengWaterBean zengWaterBean) {
                        getView().onZengWaterNumSuc(zengWaterBean);
                    }

                    @Override
                    protected void onFail(int errorCode, String msg) {
                        // The activity's opening flag is what marks this failure as a claim
                        // failure.
                        getView().onError(errorCode, msg);
                    }
                });
    }

}
