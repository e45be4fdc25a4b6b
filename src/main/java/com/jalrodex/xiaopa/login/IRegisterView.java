/*
 * Receives the LoginBean after registration or phone binding, and the url and file key of an
 * uploaded image.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterView extends BaseMvpView {
    void onRegisterSuc(LoginBean result);

    void onUpLoadImgSuc(String url, String fileKey);

    void bindPhoneSuc(LoginBean result);
}
