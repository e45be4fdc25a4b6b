/*
 * View contract for school search results, typed to ChooseSchoolBean.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseSchoolView extends BaseMvpView<ChooseSchoolBean> {
}
