/*
 * Sends the buy-water screen's GET requests through the inherited networkRequest and passes each
 * result to the attached view. The package list goes to onLoadSuccess, a generated order to
 * onRequestOrderSuc and the gift count to onZengWaterNumSuc, while any failure goes to onError.
 */
package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.MakeOrderInfo;

import java.util.HashMap;

public class BuyWaterPresenter extends BasePresenter<IBuyWaterView> {



    public void requestBuyWaters() {
            networkRequest.get("http://apps.shop.example/mall_item", null, true, new NetworkCallback<BuyWaterBean>() {
                @Override
                protected void onSuccess(BuyWaterBean o) {
                    // isBottom is always true here.
                    getView().onLoadSuccess(o,true);
                }

                @Override
                protected void onFail(int errorCode, String message) {
                    getView().onError(errorCode,message);
                }
            });

    }

    public void requestMakeOrder(String itemId) {
        HashMap<String,String> params = new HashMap<>();
        // The chosen package's itemId is the only query parameter of the order request.
        params.put("itemId",itemId);
        networkRequest.get("http://apps.shop.example/mall_order/generate", params, true, new NetworkCallback<MakeOrderInfo>() {
            @Override
            protected void onSuccess(MakeOrderInfo bean) {
                getView().onRequestOrderSuc(bean);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }

    public void requestZengWaterNum() {
        // Delivers its result to onZengWaterNumSuc.
        networkRequest.get("http://apps.shop.example/gift/water", null, true, new NetworkCallback<GetZengWaterBean>() {
            @Override
            protected void onSuccess(GetZengWaterBean bean) {
                getView().onZengWaterNumSuc(bean);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                getView().onError(errorCode,message);
            }
        });
    }
}
