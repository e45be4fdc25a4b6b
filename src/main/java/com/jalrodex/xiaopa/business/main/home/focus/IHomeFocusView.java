/*
 * Holds the callbacks the feed presenter calls on its view: list results arrive through the
 * inherited methods for HomeDiscoverBean, and these add the upload token and publish outcomes.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;

public interface IHomeFocusView extends BaseMvpView<HomeDiscoverBean> {

    void onLoadTokenSuc(QiniuTokenBean tokenBean);

    void onLoadTokenFail(int code, String msg);

    void onReleaseSuc(ReleaseShareBean shareBean);

    void onReleaseFail(int code, String msg);
}
