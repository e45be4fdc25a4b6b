/*
 * View contract for transaction records, adding nothing beyond the base view typed to
 * TransactionRecordBean.
 */
package com.jalrodex.xiaopa.business.menu.bugwater;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITransactionRecordView extends BaseMvpView<TransactionRecordBean> {
}
