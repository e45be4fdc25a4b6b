/*
 * Tag search result callback that the search activity implements.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchTagsView extends BaseMvpView {
    void onSearchSuc(SearchTagBean bean, boolean isRefresh);
}
