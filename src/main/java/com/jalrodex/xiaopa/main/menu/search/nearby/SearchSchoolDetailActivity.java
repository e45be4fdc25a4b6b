/*
 * Shows one school's feed in a two-column staggered grid. onCreate reads schoolId from the
 * launching URI, builds the list and loads the first page at once. Pulling down reloads page one,
 * and pulling up asks for the next page until the presenter reports the end. onLoadSuccess sets
 * the screen title from the response and replaces or appends feed items by the refresh flag, while
 * errors only stop the indicator.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchSchoolDetailActivity extends BaseMvpActivity<ISearchSchoolDetailView, SearchSchoolDetailPresenter> implements ISearchSchoolDetailView {

    private PtrRecyclerView prvSchoolDetail;
    private SearchSchoolDetailAdapter adapter;
    private String schoolId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_school_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, because initView sends the first request with this id.
        schoolId = getQueryParameter("schoolId");
        initView();
    }

    private void initView() {
        prvSchoolDetail = (PtrRecyclerView) findViewById(R.id.prv_search_school_detail);
        prvSchoolDetail.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestSearchSchoolDetail(schoolId);
            }

            @Override
            public void onPullUp() {
                // No request is made once the presenter has reported the last page.
                if (!presenter.isEnd()) {
                    presenter.requestSearchSchoolDetailMore(schoolId);
                }
            }
        });

        // Two columns, matching the adapter's cells, which are each sized to half the screen
        // width.
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvSchoolDetail.setLayoutManager(sglMgr);
        adapter = new SearchSchoolDetailAdapter(this);
        prvSchoolDetail.setAdapter(adapter);
        // Initial load on opening; the presenter shows first-load progress for it.
        presenter.requestSearchSchoolDetail(schoolId);
    }


    @NonNull
    @Override
    public SearchSchoolDetailPresenter createPresenter() {
        return new SearchSchoolDetailPresenter();
    }

    @Override
    public void onLoadSuccess(SearchSchoolDetailBean bean, boolean isRefresh) {
        prvSchoolDetail.refreshComplete();
        // A null bean leaves both title and list unchanged, though the indicator has already been
        // stopped.
        if (bean != null) {
            // The title is set from every page, appended ones included.
            setTitle(bean.getTitle());
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }


    @Override
    public void onError(int code, String message) {
        prvSchoolDetail.refreshComplete();
    }
}
