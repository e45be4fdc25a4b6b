/*
 * Callbacks the activity implements for the presenter: the package list from the base view, plus
 * order creation and gift-check results.
 */
package com.jalrodex.xiaopa.business.menu.bugwater;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.guoyuan.MakeOrderInfo;

public interface IBuyWaterView extends BaseMvpView<BuyWaterBean> {
    //生成订单成功
    public void onRequestOrderSuc(MakeOrderInfo makeOrderInfo);
    //是否能领水滴
    public void onZengWaterNumSuc(GetZengWaterBean bean);
}
