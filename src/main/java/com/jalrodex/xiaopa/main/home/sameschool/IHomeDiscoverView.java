/*
 * Discover view contract, typed to HomeHotBean through BaseMvpView.
 */
package com.jalrodex.xiaopa.main.home.sameschool;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.main.HomeHotBean;

public interface IHomeDiscoverView extends BaseMvpView<HomeHotBean> {

}
