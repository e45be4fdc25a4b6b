/*
 * Declares the view contract for the school feed screen, using the base callbacks.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchSchoolDetailView extends BaseMvpView<SearchSchoolDetailBean> {

}
