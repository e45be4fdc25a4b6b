package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * desc   :交易记录V层
 */
public interface ITransactionRecordView extends BaseMvpView<TransactionRecordBean> {
}
