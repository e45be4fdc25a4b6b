/*
 * Lists schools matching a key that the hosting search screen pushes in, and loads further pages
 * on pull-up. A new key goes to the presenter's first-page search, and the result replaces the
 * adapter data. Pull-up asks for the next page only while the presenter reports more pages, and
 * those results are appended. Every response or error ends the pull-up indicator.
 */
package com.jalrodex.xiaopa.business.menu.search.school;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class
SearchSchoolFFragment extends BaseMvpFragment<ISearchSchoolFView, SearchSchoolFPresenter> implements ISearchSchoolFView{
    private PtrRecyclerView rvNearby;
    private SearchSchoolFAdapter nearbyAdapter;
    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby_list;
    }

    /**
     * Stores the key for later pull-up paging. A null or empty key clears the list instead of
     * searching.
     */
    public void searchKey(String key){
        this.searchKey = key;
        if(!TextUtils.isEmpty(key)) {
            presenter.search(key);
        }else{
            nearbyAdapter.setData(null);
        }
    }

    @Override
    protected void initView(View rootView) {

        rvNearby = (PtrRecyclerView) rootView.findViewById(R.id.rv_nearby_list);

        rvNearby.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {

            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // When the presenter marks the end, no request is sent, so nothing else would call
                // refreshComplete; it is called here instead.
                if(!presenter.isEnd()) {
                    presenter.searchMore(searchKey);
                }else{
                    rvNearby.refreshComplete();
                }
            }

        });

        rvNearby.setMode(PtrRecyclerView.Mode.PULL_UP);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvNearby.setLayoutManager(linearLayoutManager);
        nearbyAdapter = new SearchSchoolFAdapter(getActivity());
        rvNearby.setAdapter(nearbyAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getAttentionStatusSuc() {
        // Re-runs the search for the stored key once an attention request succeeds.
        searchKey(searchKey);
    }

    @Override
    public SearchSchoolFPresenter createPresenter() {
        return new SearchSchoolFPresenter();
    }

    @Override
    public void onLoadSuccess(SearchSchoolFBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        rvNearby.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchSchoolFBean response, boolean isRefresh) {
        rvNearby.refreshComplete();
        if(isRefresh) {
            nearbyAdapter.setData(response);
        }else{
            nearbyAdapter.addData(response);
        }
    }
}
