/*
 * View callbacks driven by HomeFocusPresenter: besides the inherited page-load callbacks, it
 * receives the outcomes of the token request and the publish request.
 */
package com.jalrodex.xiaopa.main.home.focus;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.release.QiniuTokenBean;
import com.jalrodex.xiaopa.release.ReleaseShareBean;

public interface IHomeFocusView extends BaseMvpView<HomeHotBean> {
    void onLoadTokenSuc(QiniuTokenBean tokenBean);

    void onLoadTokenFail(int code, String message);

    void onReleaseSuc(ReleaseShareBean response);

    void onReleaseFail(int code, String message);
}
