package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 谁给我浇过水ViewInterface
 */

public interface IWateringListView extends BaseMvpView<WateringListBean> {

}
