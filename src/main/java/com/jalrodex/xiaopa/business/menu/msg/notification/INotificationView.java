/*
 * Typed view for NotificationBean results; its callbacks come from BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.msg.notification;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INotificationView extends BaseMvpView<NotificationBean> {
}
