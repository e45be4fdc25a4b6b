/*
 * View contract binding BaseMvpView to WateringListBean, so onLoadSuccess receives that bean.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IWateringListView extends BaseMvpView<WateringListBean> {

}
