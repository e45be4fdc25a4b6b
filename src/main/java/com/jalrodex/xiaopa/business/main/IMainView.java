/*
 * Callbacks the main screen's presenter reports to: discover-feed pages and errors come through
 * BaseMvpView typed to HomeDiscoverBean, plus one method each for user, publish-config and school
 * results.
 */
package com.jalrodex.xiaopa.business.main;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.menu.school.SchoolInfoBean;
import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;

public interface IMainView extends BaseMvpView<HomeDiscoverBean> {
    void requestUserInfoSuc(MineBean bean);

    void onLoadConfigSuc(ReleaseConfigBean releaseConfigBean);

    void onSchoolInfoSuc(SchoolInfoBean bean);
}
