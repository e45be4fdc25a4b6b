/*
 * View contract for the category picker, receiving one VideoTypeBean per load.
 */
package com.jalrodex.xiaopa.business.channel.videotype;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IVideoTypeView extends BaseMvpView<VideoTypeBean> {
}
