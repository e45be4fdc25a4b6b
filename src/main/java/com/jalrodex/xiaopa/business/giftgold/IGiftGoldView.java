package com.jalrodex.xiaopa.business.giftgold;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.bugwater.GetZengWaterBean;

public interface IGiftGoldView extends BaseMvpView<BuyWaterBean> {
    /**
     * Called with the reply to the gift request.
     */
    void onZengWaterNumSuc(GetZengWaterBean bean);
}
