package com.jalrodex.xiaopa.business.channel.channel;

import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

/**
 * The channel screens' view of /config/student_type: the same payload as VideoTypeBean.
 */
public class ChannelBean extends VideoTypeBean {
}
