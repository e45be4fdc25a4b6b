/*
 * Typed view contract: BaseMvpView callbacks deliver NewFansBean pages to the fans screen.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.fans;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;

public interface IUserFansView extends BaseMvpView<NewFansBean> {

}
