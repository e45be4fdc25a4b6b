/*
 * Shows NewZanBean entries in a pull-to-refresh list and leaves fetching to NewZanPresenter, which
 * reports back through onLoadSuccess or onError. A pull-down or any resume loads the first page,
 * which replaces the adapter data. Tapping the adapter's bottom row or pulling up loads a further
 * page, which is appended. The isLoadMore flag gates pull-up: a pull-down clears it, and a
 * bottom-row tap or an appended page sets it. Leaving by back posts a MsgEvent on the default
 * EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.newzan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

public class NewZanActivity extends BaseMvpActivity<INewZanView, NewZanPresenter> implements INewZanView {


    private PtrRecyclerView prvNewZan;
    private NewZanAdapter adapter;
    /**
     * Starts false, so pulling up does nothing until the bottom row has asked for more at least
     * once.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newzan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("新的点赞");
        prvNewZan = (PtrRecyclerView) findViewById(R.id.prv_newzan);
        prvNewZan.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A fresh first page is coming, so pull-up paging must again wait for a bottom-row
                // tap.
                isLoadMore = false;
                presenter.requestNewZan();
            }

            @Override
            public void onPullUp() {
                // Both must hold: the presenter's end flag from the last response, and the user
                // having already started paging.
                if (!presenter.isEnd() && isLoadMore) {
                    presenter.requestNewZanMore();
                }

            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvNewZan.setLayoutManager(llMgr);
        adapter = new NewZanAdapter(NewZanActivity.this);
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                presenter.requestNewZanMore();
                // Set right after the request starts, so a pull-up can follow before the new page
                // arrives.
                isLoadMore = true;
            }
        });
        prvNewZan.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so the list is reloaded from the first page and
        // appended pages are dropped.
        presenter.requestNewZan();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NewZanBean bean, boolean isRefresh) {
        // Called before the null check so the indicator stops for any result, empty or not.
        prvNewZan.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
                isLoadMore = true;
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error only stops the refresh; the current list stays.
        prvNewZan.refreshComplete();
    }

    @NonNull
    @Override
    public NewZanPresenter createPresenter() {
        return new NewZanPresenter();
    }
}
