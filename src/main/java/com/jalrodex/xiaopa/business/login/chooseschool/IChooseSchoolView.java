/*
 * Declares the school search screen as an MVP view whose loaded data is a ChooseSchoolBean. It
 * adds no methods.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseSchoolView extends BaseMvpView<ChooseSchoolBean> {
}
