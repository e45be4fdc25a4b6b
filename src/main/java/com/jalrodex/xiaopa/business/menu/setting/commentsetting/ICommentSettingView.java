/*
 * View interface for the comment setting screen; it adds nothing to the base view.
 */
package com.jalrodex.xiaopa.business.menu.setting.commentsetting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICommentSettingView extends BaseMvpView {
}
