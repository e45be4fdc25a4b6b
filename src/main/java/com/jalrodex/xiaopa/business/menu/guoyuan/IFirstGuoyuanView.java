package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * First界面View
 */

public interface IFirstGuoyuanView extends BaseMvpView<GuoyuanHomeBean> {

}
