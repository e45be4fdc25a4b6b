/*
 * View contract through which the notification detail screen receives its loaded bean.
 */
package com.jalrodex.xiaopa.business.menu.msg.notificationdetail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INotificationDetailView extends BaseMvpView<NotificationDetailBean> {
}
