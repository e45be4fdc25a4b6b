/*
 * Sends the two requests of the gift-water screen and passes each result to the attached view. The
 * list and balance reply goes to onLoadSuccess, the gift reply to onZengWaterNumSuc. A failure of
 * either request goes to the same onError, so the view must work out which request failed.
 */
package com.jalrodex.xiaopa.business.giftgold;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.menu.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.bugwater.GetZengWaterBean;

public class GiftGoldPresenter extends BasePresenter<IGiftGoldView>{

    //请求列表弹框的数据
    public void requestBuyWaters(){
        networkRequest.get("https://apps.sample-host.example/mall_item/list", null, true, new NetworkCallback<BuyWaterBean>() {
            @Override
            protected void onSuccess(BuyWaterBean bean) {
                // Always reported as a refresh, because this screen has no paging.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
    //获取赠水的数量
    public void requestZengWaterNum() {
        networkRequest.get("https://apps.sample-host.example/gift/gold", null, true, new NetworkCallback<GetZengWaterBean>() {
            @Override
            protected void onSuccess(GetZengWaterBean bean) {
                // The bean is passed on even if null; the view checks for that.
                getView().onZengWaterNumSuc(bean);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
