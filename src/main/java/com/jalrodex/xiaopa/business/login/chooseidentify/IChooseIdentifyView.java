/*
 * Declares the identity screen as an MVP view whose loaded data is a ChooseIdentifyBean. It adds
 * no methods of its own.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseIdentifyView extends BaseMvpView<ChooseIdentifyBean> {
}
