/*
 * View contract for the channel screen: BaseMvpView's load and error callbacks typed to
 * ChannelBean.
 */
package com.jalrodex.xiaopa.main;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChannelView extends BaseMvpView<ChannelBean> {
}
