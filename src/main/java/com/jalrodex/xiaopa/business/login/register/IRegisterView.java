/*
 * Callbacks a registration screen implements: an avatar upload result with the remote URL and the
 * local path, plus separate success hooks for a new registration and for a third-party phone
 * binding.
 */
package com.jalrodex.xiaopa.business.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterView extends BaseMvpView {


    /**
     * 上传照片
     */
    void onUpLoadImgSuc(String imgUrl, String imgPath);


    /**
     * 注册成功
     *
     * @param response
     */
    void onRegisterSuc(LoginBean response);

    /**
     * 三方登录绑定手机成功，登录结束
     *
     * @param response
     */
    void bindPhoneSuc(LoginBean response);
}
