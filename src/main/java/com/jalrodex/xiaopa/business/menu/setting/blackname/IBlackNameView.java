/*
 * Block list view contract, adding a callback for a successful removal.
 */
package com.jalrodex.xiaopa.business.menu.setting.blackname;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBlackNameView extends BaseMvpView<BlackNameBean> {
    void removeSuc();
}
