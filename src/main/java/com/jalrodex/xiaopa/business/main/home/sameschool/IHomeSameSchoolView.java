/*
 * View contract fed with HomeSameSchoolBean through BaseMvpView.
 */
package com.jalrodex.xiaopa.business.main.home.sameschool;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IHomeSameSchoolView extends BaseMvpView<HomeSameSchoolBean> {
}
