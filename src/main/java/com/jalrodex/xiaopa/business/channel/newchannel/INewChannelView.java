/*
 * View contract for the new channel screen, typed to the channel package's ChannelBean.
 */
package com.jalrodex.xiaopa.business.channel.newchannel;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.channel.ChannelBean;

public interface INewChannelView extends BaseMvpView<ChannelBean> {
}
