package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.fans;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;

/**
 * desc:用户粉丝列表
 */

public interface IUserFansView extends BaseMvpView<NewFansBean> {
}
