/*
 * Shows one school's feed as a two-column staggered grid with pull-to-refresh and pull-up paging.
 * The presenter fetches pages and calls back into onLoadSuccess or onError. Both callbacks stop
 * the refresh indicator, and a successful page either replaces the adapter's bean or is appended
 * to it.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchSchoolDetailActivity extends BaseMvpActivity<ISearchSchoolDetailView, SearchSchoolDetailPresenter> implements ISearchSchoolDetailView {

    private PtrGifRecyclerView prvSchoolDetail;
    private SearchSchoolDetailAdapter adapter;
    private String schoolId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_school_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because the first request at the end of initView sends it.
        schoolId = getQueryParameter("schoolId");
        initView();
    }

    private void initView() {
        prvSchoolDetail = (PtrGifRecyclerView) findViewById(R.id.prv_search_school_detail);
        prvSchoolDetail.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvSchoolDetail.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvSchoolDetail.setHeaderPadding(0, 0, 0, 0);
        prvSchoolDetail.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestSearchSchoolDetail(schoolId);
            }

            @Override
            public void onPullUp() {
                // isEnd reflects the last successful response; once it reports the end, pulling up
                // sends no request.
                if (!presenter.isEnd()) {
                    presenter.requestSearchSchoolDetailMore(schoolId);
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvSchoolDetail.setLayoutManager(sglMgr);
        adapter = new SearchSchoolDetailAdapter(this);
        prvSchoolDetail.setAdapter(adapter);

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
        // A null bean clears the adapter, which then shows its single empty row.
        if (bean != null) {
            // The title is taken from every successful page, appended pages included.
            setTitle(bean.getTitle());

            if (isRefresh)
                adapter.setData(bean);
            else
                adapter.addData(bean);
        } else
            adapter.setData(null);
    }

    @Override
    public void onError(int code, String message) {
        prvSchoolDetail.refreshComplete();
    }


}
