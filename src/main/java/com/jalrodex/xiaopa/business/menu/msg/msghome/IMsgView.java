package com.jalrodex.xiaopa.business.menu.msg.msghome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMsgView extends BaseMvpView<MsgBean> {
}
