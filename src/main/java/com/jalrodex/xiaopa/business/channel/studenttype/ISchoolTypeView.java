/*
 * View contract for the student-type picker, which receives a VideoTypeBean when it loads.
 */
package com.jalrodex.xiaopa.business.channel.studenttype;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

public interface ISchoolTypeView extends BaseMvpView<VideoTypeBean> {
}
