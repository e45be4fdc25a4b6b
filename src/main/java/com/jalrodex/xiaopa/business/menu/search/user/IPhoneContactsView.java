/*
 * Phone-contacts view contract: takes PhoneContactsBean results and a callback for when a follow
 * change succeeds.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPhoneContactsView extends BaseMvpView<PhoneContactsBean> {
    void getAttentionStatusSuc();
}
