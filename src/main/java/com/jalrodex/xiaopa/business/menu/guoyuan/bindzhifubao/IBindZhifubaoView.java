/*
 * Adds the callback that delivers fetched binding details to the base view.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindZhifubaoView extends BaseMvpView {
    void onBindDetailSuc(ChardAccountDetailBean bean);
}
