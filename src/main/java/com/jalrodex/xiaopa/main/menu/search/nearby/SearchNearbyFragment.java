/*
 * Shows school search results in a list that loads further pages on pull-up, and drives
 * SearchNearbyPresenter. searchKey stores the keyword and either starts a first-page search or
 * clears the list. A pull-up asks for the next page while the presenter is not at the end. Results
 * return through onSearchSuc, which replaces or appends adapter data by the refresh flag, and
 * errors only stop the loading indicator. searchKey uses the adapter created in initView, so it
 * works only after the view is set up.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchNearbyFragment extends BaseMvpFragment<ISearchNearbyView, SearchNearbyPresenter> implements ISearchNearbyView {

    private PtrRecyclerView rvNearby;

    private SearchNearbyAdapter nearbyAdapter;
    /**
     * Last keyword given to searchKey, reused for paging and for repeating the search after an
     * attention request.
     */
    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby_list;
    }


    public void searchKey(String key) {
        this.searchKey = key;
        // TextUtils.isEmpty is true for both null and "", so either value clears the list instead
        // of searching.
        if (!TextUtils.isEmpty(key)) {
            presenter.search(key);
        } else {
            nearbyAdapter.setData(null);
        }
    }

    @Override
    protected void initView(View view) {
        rvNearby = view.findViewById(R.id.rv_nearby_list);
        rvNearby.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // With no keyword there is nothing to page through, so the pull-up indicator is
                // stopped at once.
                if (TextUtils.isEmpty(searchKey)) {
                    rvNearby.refreshComplete();
                    return;
                }
                // Requests the next page only while the presenter has not reported the last one.
                if (!presenter.isEnd()) {
                    presenter.searchMore(searchKey);
                }
            }
        });

        // Only pull-up is enabled; new searches start from searchKey rather than from a pull-down.
        rvNearby.setMode(PtrRecyclerView.Mode.PULL_UP);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNearby.setLayoutManager(layoutManager);

        nearbyAdapter = new SearchNearbyAdapter(getActivity());
        rvNearby.setAdapter(nearbyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public SearchNearbyPresenter createPresenter() {
        return new SearchNearbyPresenter();
    }


    @Override
    public void onLoadSuccess(SearchNearbyBean bean, boolean isRefresh) {

    }


    @Override
    public void onError(int code, String message) {
        // Stops the indicator on failure and leaves the current rows in place.
        rvNearby.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchNearbyBean bean, boolean isRefresh) {
        rvNearby.refreshComplete();
        // The presenter passes true from search (first page) and false from searchMore (following
        // page).
        if (isRefresh) {
            nearbyAdapter.setData(bean);
        } else {
            nearbyAdapter.addData(bean);
        }

    }

    @Override
    public void getAttentionStatusSuc() {
        // Reruns the stored keyword from the first page, or clears the list if the keyword is
        // empty.
        searchKey(searchKey);
    }

}
