/*
 * Carries the selected student-type entries from the picker to EventBus subscribers.
 */
package com.jalrodex.xiaopa.business.channel.studenttype;

import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

import java.util.List;

public class SchoolTypeEvent {

    public List<VideoTypeBean.ListBean> listBeans;

    public SchoolTypeEvent(List<VideoTypeBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }
}
