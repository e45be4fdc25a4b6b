/*
 * Adds the claim callback to the base view contract, whose loaded data here is the BuyWaterBean
 * balance and claim status.
 */
package com.jalrodex.xiaopa.business.menu.buywater.giftgold;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.GetZengWaterBean;

public interface IGiftGoldView extends BaseMvpView<BuyWaterBean> {

    /**
     * 请求个人赠水成功
     * @param zengWaterBean
     */
    void onZengWaterNumSuc(GetZengWaterBean zengWaterBean);
}
