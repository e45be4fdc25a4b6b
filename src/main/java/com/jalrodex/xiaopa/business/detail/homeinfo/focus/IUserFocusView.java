/*
 * View contract for the followed-users list, plus an unfollow-success callback.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.focus;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUserFocusView extends BaseMvpView<UserFocusBean> {
    void cancelAttentionSuc();
}
