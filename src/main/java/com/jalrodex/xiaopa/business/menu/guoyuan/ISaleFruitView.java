package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 兑换提现View
 *
 */

public interface ISaleFruitView extends BaseMvpView {
}
