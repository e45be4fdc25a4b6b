package com.jalrodex.xiaopa.business.channel;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * View contract for the channel screen, using ChannelBean as its data type.
 */
public interface IChannelView extends BaseMvpView<ChannelBean> {
}
