/*
 * View contract for the fans list screen, receiving NewFansBean results.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.fans;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.main.menu.msg.NewFansBean;

public interface IUserFansView extends BaseMvpView<NewFansBean> {
}
