/*
 * View contract for the followed-users list, adding an unfollow-success callback.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.focus;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUserFocusView extends BaseMvpView<UserFocusBean> {
    void cancelAttentionSuc();
}
