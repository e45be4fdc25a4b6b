/*
 * View contract through which the presenter hands NewWaterBean pages to the screen.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewWaterView extends BaseMvpView<NewWaterBean> {
}
