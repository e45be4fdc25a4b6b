/*
 * Shows a two-column staggered grid of search results for a keyword and an optional school id,
 * both taken from the launching query parameters. On create it builds the pull-to-refresh list and
 * asks FeedListPresenter for the first page. The presenter answers through onLoadSuccess or
 * onError. Pulling down repeats the first-page load. Pulling up asks for the next page only while
 * the presenter has not reported the end.
 */
package com.jalrodex.xiaopa.business.content.tag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class FeedListActivity extends BaseMvpActivity<BaseMvpView<FeedListBean>, FeedListPresenter> implements BaseMvpView<FeedListBean>, PtrGifRecyclerView.OnRefreshListener {

    private PtrGifRecyclerView rvFeedList;
    private final String TAG = FeedListActivity.class.getSimpleName();
    private FeedListAdapter feedListAdapter;
    /**
     * Kept so that refresh and load-more requests reuse the same query as the first load.
     */
    private String keyword;
    private String schoolId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_list;
    }

    @NonNull
    @Override
    public FeedListPresenter createPresenter() {
        return new FeedListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read before initRecyclerView and loadData, because the first request
        // needs them. schoolId may be empty, in which case the presenter leaves it out of the
        // request.
        keyword = getQueryParameter("content");
        schoolId = getQueryParameter("schoolId");
        initRecyclerView();
        presenter.loadData(keyword,schoolId);
    }

    private void initRecyclerView() {
        rvFeedList = (PtrGifRecyclerView) findViewById(R.id.rv_feed_list);
        rvFeedList.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        rvFeedList.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        rvFeedList.setHeaderPadding(0,0,0,0);
        rvFeedList.setRefreshListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvFeedList.setLayoutManager(layoutManager);
        feedListAdapter = new FeedListAdapter(this);
        rvFeedList.setAdapter(feedListAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FeedListBean response,boolean isRefresh) {
        // Ends the refresh indicator on every reply, even a null one, so the header does not stay
        // spinning.
        rvFeedList.refreshComplete();
        if(response != null){
            // A first-page reply sets the title and replaces the list. A later page is appended to
            // it.
            if(isRefresh){
                setTitle(response.getTitle());
                feedListAdapter.setDatas(response);
            }else{
                feedListAdapter.addDatas(response);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; the list already shown is kept.
        rvFeedList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData(keyword,schoolId);
    }

    @Override
    public void onPullUp() {
        // Without this check a pull-up after the last page would send another request.
        if (!presenter.isEnd()) { //加载更多

            presenter.loadDataMore(keyword,schoolId);

        }
    }
}
