/*
 * Callbacks through which a presenter hands verification-code and login results back to a login
 * screen.
 */
package com.jalrodex.xiaopa.business.login.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface ILoginView extends BaseMvpView {

    void onRequestVerifySuc(Object response);

    void onLoginSuc(LoginBean loginBean);
}
