/*
 * Adds order-creation and gift-count callbacks to the load and error callbacks inherited from
 * BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.MakeOrderInfo;

public interface  IBuyWaterView extends BaseMvpView<BuyWaterBean>{
    void onRequestOrderSuc(MakeOrderInfo bean);

    void onZengWaterNumSuc(GetZengWaterBean bean);
}
