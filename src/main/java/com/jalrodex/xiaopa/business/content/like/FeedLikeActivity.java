/*
 * Shows the users who liked one feed item, identified by the "feedId" query parameter, in a list
 * with pull-down reload and pull-up paging. The presenter keeps the paging cursor and end flag.
 * onLoadSuccess replaces the adapter's rows for refresh results and appends them otherwise. Every
 * outcome calls refreshComplete so the pull indicator stops.
 */
package com.jalrodex.xiaopa.business.content.like;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class FeedLikeActivity extends BaseMvpActivity<BaseMvpView<FeedLikeBean>, FeedLikePresenter> implements BaseMvpView<FeedLikeBean>, PtrRecyclerView.OnRefreshListener {
    private final String TAG = "FeedLikeActivity";
    private PtrRecyclerView rvFeedLike;
    private FeedLikeAdapter feedLikeAdapter;
    private String feedId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_like;
    }

    @NonNull
    @Override
    public FeedLikePresenter createPresenter() {
        return new FeedLikePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("点赞的人");
        feedId = getQueryParameter("feedId");
        rvFeedLike = (PtrRecyclerView) findViewById(R.id.rv_feed_like);
        // BOTH enables both onPullDown and onPullUp below.
        rvFeedLike.setMode(PtrRecyclerView.Mode.BOTH);
        rvFeedLike.setLayoutManager(new LinearLayoutManager(this));
        rvFeedLike.setRefreshListener(this);
        feedLikeAdapter = new FeedLikeAdapter(this);
        rvFeedLike.setAdapter(feedLikeAdapter);

        // The first load is a refresh, so its result replaces the rows.
        presenter.loadData(feedId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FeedLikeBean response, boolean isRefresh) {
        rvFeedLike.refreshComplete();
        if (isRefresh) {
            feedLikeAdapter.setDatas(response);
        } else {
            feedLikeAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Only the indicator is stopped; rows already shown stay.
        rvFeedLike.refreshComplete();
    }

    @Override
    public void onPullDown() {
        // Reloads from the first page by feedId, and the result replaces all rows.
        presenter.loadData(feedId);
    }

    @Override
    public void onPullUp() {
        // At the end no request is sent, so refreshComplete must be called here, because no
        // callback will call it.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            rvFeedLike.refreshComplete();
        }
    }
}
