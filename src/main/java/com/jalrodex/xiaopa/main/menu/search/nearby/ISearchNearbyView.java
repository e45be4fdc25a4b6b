/*
 * Declares the callbacks the school search list screen receives from its presenter.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchNearbyView extends BaseMvpView<SearchNearbyBean> {
    void onSearchSuc(SearchNearbyBean nearbyBean, boolean clearData);

    void getAttentionStatusSuc();
}
