/*
 * View contract for the school screen, covering the load, school-record and change callbacks.
 */
package com.jalrodex.xiaopa.business.menu.school;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISchoolView extends BaseMvpView<SchoolInfoBean> {
    void recordSuc();
    void onChangeSuc();
}
