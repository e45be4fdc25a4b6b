/*
 * Issues the screen's three GET requests and forwards each outcome to the attached view. The
 * package list goes to onLoadSuccess, a created order to onRequestOrderSuc and the gift check to
 * onZengWaterNumSuc. Any failure goes to onError with its code and message.
 */
package com.jalrodex.xiaopa.business.menu.bugwater;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.guoyuan.MakeOrderInfo;

import java.util.HashMap;

public class BuyWaterPresenter extends BasePresenter<IBuyWaterView> {
    public void requestBuyWaters() {
        networkRequest.get("http://apps.shop.example/mall_item/list", null, true, new NetworkCallback<BuyWaterBean>() {
            @Override
            protected void onSuccess(BuyWaterBean response) {
                // hasMore is always passed as true, and the activity does not read it.
                getView().onLoadSuccess(response,true);
            }

            @Override
            protected void onFail(int error, String msg) {
                getView().onError(error,msg);
            }
        });
    }


    public void requestMakeOrder(String itemId) {
        HashMap<String,String> map = new HashMap<>();
        // Sends the chosen item id as the only parameter; the pay id in the response is what the
        // activity passes to the cashier.
        map.put("itemId",itemId);
        networkRequest.get("http://apps.shop.example/mall_order/generate", map, true, new NetworkCallback<MakeOrderInfo>() {
            @Override
            protected void onSuccess(MakeOrderInfo response) {
                getView().onRequestOrderSuc(response);
            }

            @Override
            protected void onFail(int error, String msg) {
                getView().onError(error,msg);
            }
        });
    }

    //判断是否可领水滴
    public void requestZengWaterNum() {
        networkRequest.get("http://apps.shop.example/gift/gold", null, true, new NetworkCallback<GetZengWaterBean>() {
            @Override
            protected void onSuccess(GetZengWaterBean bean) {
                getView().onZengWaterNumSuc(bean);
            }
            @Override
            protected void onFail(int error, String msg) {
                getView().onError(error, msg);
            }
        });
    }

}
