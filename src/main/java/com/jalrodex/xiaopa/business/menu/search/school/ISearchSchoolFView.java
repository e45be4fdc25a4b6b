/*
 * Callbacks for school search results, marking a first page versus an appended page, and for
 * completion of an attention request.
 */
package com.jalrodex.xiaopa.business.menu.search.school;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchSchoolFView  extends BaseMvpView<SearchSchoolFBean>{
    void getAttentionStatusSuc();
    void onSearchSuc(SearchSchoolFBean response,boolean isRefresh);
}
