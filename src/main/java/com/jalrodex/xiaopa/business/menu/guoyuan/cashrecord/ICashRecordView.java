/*
 * View contract whose load results are typed as CashRecordBean, adding no methods.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICashRecordView extends BaseMvpView<CashRecordBean> {
}
