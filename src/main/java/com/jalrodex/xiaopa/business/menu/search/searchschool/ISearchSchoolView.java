/*
 * Binds the school search screen to the base MVP view contract for SearchSchoolFBean results.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFBean;

public interface ISearchSchoolView extends BaseMvpView<SearchSchoolFBean> {
}
