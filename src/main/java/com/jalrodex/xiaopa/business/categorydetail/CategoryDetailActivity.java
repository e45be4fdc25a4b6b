/*
 * Shows a category's feed in a two-column staggered grid, with pull-down refresh and pull-up
 * load-more. onCreate reads categoryId and schoolId from the query, and initView wires the list
 * and asks CategoryDetailPresenter for the first page. The presenter calls onLoadSuccess with
 * isRefresh true for a first page, which sets the title and replaces the adapter data. It passes
 * false for later pages, which are appended. Both onLoadSuccess and onError end the refresh
 * animation.
 */
package com.jalrodex.xiaopa.business.categorydetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class CategoryDetailActivity extends BaseMvpActivity<ICategoryDetailView, CategoryDetailPresenter> implements
        ICategoryDetailView {
    private String categoryId;
    private PtrGifRecyclerView prvCategoryDetail;
    private String schoolId;
    private CategoryDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values go unchanged into every request; the presenter leaves an empty schoolId out
        // of the parameters.
        categoryId = getQueryParameter("categoryId");
        schoolId = getQueryParameter("schoolId");

        initView();
    }

    private void initView() {
        prvCategoryDetail = (PtrGifRecyclerView) findViewById(R.id.prv_category_detail);

        prvCategoryDetail.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvCategoryDetail.setGifSize(ScreenUtils.dp2px(60),ScreenUtils.dp2px(60));
        prvCategoryDetail.setHeaderPadding(0,0,0,0);
        prvCategoryDetail.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {

            @Override
            public void onPullDown() {
                presenter.requestCategoryFeeds(categoryId, schoolId);
            }

            // Once the last response marked the end, pulling up fetches nothing more.
            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestCategoryFeedsMore(categoryId, schoolId);
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL);
        prvCategoryDetail.setLayoutManager(sglMgr);

        adapter = new CategoryDetailAdapter(CategoryDetailActivity.this);

        prvCategoryDetail.setAdapter(adapter);

        // Initial load, made after the adapter is attached so the result has a place to show.
        presenter.requestCategoryFeeds(categoryId, schoolId);
    }

    @NonNull
    @Override
    public CategoryDetailPresenter createPresenter() {
        return new CategoryDetailPresenter();
    }

    /**
     * A null bean only stops the refresh, and the rows already shown stay.
     */
    @Override
    public void onLoadSuccess(CategoryDetailBean bean, boolean isRefresh) {
        prvCategoryDetail.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                setTitle(bean.getTitle());
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    /**
     * Only stops the refresh animation; data already shown stays.
     */
    @Override
    public void onError(int errorCode, String message) {
        prvCategoryDetail.refreshComplete();
    }
}
