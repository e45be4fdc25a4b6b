/*
 * View contract for the discover screen that fixes BaseMvpView's data type to HomeDiscoverBean.
 */
package com.jalrodex.xiaopa.business.main.home.discover;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IHomeDiscoverView extends BaseMvpView<HomeDiscoverBean> {
}
