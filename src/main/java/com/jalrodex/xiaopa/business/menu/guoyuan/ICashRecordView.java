package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 交易记录ViewInterface
 */

public interface ICashRecordView extends BaseMvpView<CashRecordBean>  {
}
