/*
 * Shows the feeds a user has liked in a two-column staggered pull-to-refresh grid, for the userId
 * read from the query parameters. The activity drives UserLikePresenter. It asks for the first
 * page on creation and on pull-down, and asks for more pages on pull-up until the presenter
 * reports the end. Results come back through onLoadSuccess and onError, which stop the refresh
 * animation and then fill or extend UserLikeAdapter.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

public class UserLikeActivity extends BaseMvpActivity<IUserLikeView, UserLikePresenter> implements IUserLikeView {

    private PtrGifRecyclerView prvUserLike;
    /**
     * Read once in onCreate and sent with every page request.
     */
    private String userId;
    private UserLikeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_school_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getQueryParameter("userId");
        // Provisional title chosen by comparing with the logged-in user's id; onLoadSuccess may
        // replace it using the server's isSelf flag.
        if (UserConfig.getUserId().equals(userId)) {
            setTitle("我喜欢的");
        } else {
            setTitle("TA喜欢的");
        }
        initView();
    }

    private void initView() {
        prvUserLike = findViewById(R.id.prv_search_school_detail);
        prvUserLike.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvUserLike.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvUserLike.setHeaderPadding(0, 0, 0, 0);
        prvUserLike.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestUserLike(userId);
            }

            @Override
            public void onPullUp() {
                // When no pages remain, the loader is stopped here, since no response will arrive
                // to stop it.
                if (!presenter.isEnd()) {
                    presenter.requestUserLikeMore(userId);
                } else {
                    prvUserLike.refreshComplete();
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvUserLike.setLayoutManager(sglMgr);
        adapter = new UserLikeAdapter(this);
        prvUserLike.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so the first response already
        // has an adapter to fill.
        presenter.requestUserLike(userId);
    }

    @NonNull
    @Override
    public UserLikePresenter createPresenter() {
        return new UserLikePresenter();
    }

    @Override
    public void onLoadSuccess(UserLikeBean bean, boolean isRefresh) {
        // Called first so the refresh indicator stops even when the bean is null and nothing else
        // changes.
        prvUserLike.refreshComplete();
        if (bean != null) {
            if (bean.getIsSelf() == 1) {
                setTitle("我喜欢的");
            } else {
                setTitle("TA喜欢的");
            }
            // A refresh replaces the adapter's data; a later page is appended to it.
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvUserLike.refreshComplete();
    }
}
