/*
 * View contract for the channel screen, which receives a ChannelBean when it loads.
 */
package com.jalrodex.xiaopa.business.channel.channel;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewChannelView extends BaseMvpView<ChannelBean> {
}
