/*
 * View contract for the followed-users list, adding an unfollow-success callback.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * desc: 用户关注列表
 */

public interface IUserFocusView extends BaseMvpView<UserFocusBean> {

    void cancelAttentionSuc();
}
