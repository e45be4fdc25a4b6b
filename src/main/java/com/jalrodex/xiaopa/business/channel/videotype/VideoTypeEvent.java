/*
 * Carries the checked categories from the picker to EventBus subscribers as a public list.
 */
package com.jalrodex.xiaopa.business.channel.videotype;

import java.util.List;

public class VideoTypeEvent {
    public VideoTypeEvent(List<VideoTypeBean.CategoriesBean> categories) {
        this.categories = categories;
    }

    public List<VideoTypeBean.CategoriesBean> categories;
}
