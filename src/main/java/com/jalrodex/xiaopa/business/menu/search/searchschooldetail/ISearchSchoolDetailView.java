/*
 * Gives the generic MVP view contract SearchSchoolDetailBean as its page type.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchSchoolDetailView extends BaseMvpView<SearchSchoolDetailBean> {
}
