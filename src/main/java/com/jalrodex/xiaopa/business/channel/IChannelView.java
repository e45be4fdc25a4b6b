/*
 * View contract for the channel screen, with ChannelBean as its result type.
 */
package com.jalrodex.xiaopa.business.channel;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.channel.channel.ChannelBean;

public interface IChannelView extends BaseMvpView<ChannelBean> {
}
