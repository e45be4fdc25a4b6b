/*
 * Callbacks the school screen receives for load, record and change results.
 */
package com.jalrodex.xiaopa.main.menu.school;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISchoolView extends BaseMvpView<SchoolInfoBean> {
    void recordSuc();

    void onChangeSuc();
}
