/*
 * Shows the blocked users as a list that pages on pull-up and lets each entry be removed. initView
 * sets up the layout, paging and the adapter's remove callback, then asks the presenter for the
 * first page. Results arrive in onLoadSuccess: a first page replaces the adapter data or shows the
 * empty text, and a later page is appended. A successful removal reloads the first page, and an
 * error only stops the refresh indicator.
 */
package com.jalrodex.xiaopa.business.menu.setting.blackname;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class BlackNameActiviy extends BaseMvpActivity<IBlackNameView, BlackNamePresenter> implements IBlackNameView {

    /**
     * Arguments for switchView: NO shows only the empty text, HAVE only the list.
     */
    public static final int VIEW_STATE_NO = 1;
    public static final int VIEW_STATE_HAVE = 2;

    private BlackNameAdapter adapter;
    private TextView tvNoContent;
    private PtrRecyclerView prvBlackName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("黑名单");
        tvNoContent = (TextView) findViewById(R.id.tv_no_content);
        prvBlackName = (PtrRecyclerView) findViewById(R.id.prv_blackname);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvBlackName.setLayoutManager(llMgr);
        // Only pull-up is enabled, so onPullDown stays empty and pull-up is the only paging
        // gesture.
        prvBlackName.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvBlackName.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestBlackNameMore();
                } else {
                    // With no pages left, this ends the pull-up indicator without sending a
                    // request; otherwise it would keep spinning.
                    prvBlackName.refreshComplete();
                }
            }
        });


        adapter = new BlackNameAdapter(this);
        adapter.setOnRemoveListener(new BlackNameAdapter.OnRemoveListener() {
            @Override
            public void onRemove(String userId) {
                presenter.requestRemoveBlackName(userId);
            }
        });
        prvBlackName.setAdapter(adapter);

        // Requested last, after the adapter and remove listener are in place, so the reply has
        // somewhere to go.
        presenter.requestBlackName();
    }


    @NonNull
    @Override
    public BlackNamePresenter createPresenter() {
        return new BlackNamePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blackname;
    }


    @Override
    public void onLoadSuccess(BlackNameBean bean, boolean isRefresh) {
        // The indicator is stopped first, on every path including a null bean.
        prvBlackName.refreshComplete();
        if (null != bean) {
            if (isRefresh) {
                if (bean.getList().size() > 0) {
                    switchView(VIEW_STATE_HAVE);
                    adapter.setData(bean);
                } else {
                    switchView(VIEW_STATE_NO);
                }
            } else {
                // A later page is appended even when it is empty, and it does not change which
                // view is visible.
                adapter.addData(bean);
            }
        } else {
            // A null bean shows the empty text, whether it was meant as a first page or a later
            // one.
            switchView(VIEW_STATE_NO);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void switchView(int state) {
        // Any state other than the two constants hides both views.
        tvNoContent.setVisibility(VIEW_STATE_NO == state ? View.VISIBLE : View.GONE);
        prvBlackName.setVisibility(VIEW_STATE_HAVE == state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // The views keep their current content; only the pull-up indicator is stopped.
        prvBlackName.refreshComplete();
    }

    @Override
    public void removeSuc() {
        // Reloads from the first page, so the removed entry drops out and isEnd and wp are reset.
        presenter.requestBlackName();
    }
}
