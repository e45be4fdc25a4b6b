package com.jalrodex.xiaopa.business.main;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.main.home.ReleaseConfigBean;

/**
 * View contract for the main screen: hot list, user info and publish config results.
 */
public interface IMainView extends BaseMvpView<HomeHotBean> {
    void requestUserInfoSuc(MineBean bean);

    void onLoadConfigSuc(ReleaseConfigBean releaseConfigBean);
}
