/*
 * Shows a paged list of NewATBean entries in a PtrRecyclerView, with NewATPresenter fetching pages
 * and NewATAdapter rendering them. The first page is requested once in onCreate and replaces the
 * adapter data. Later pages come from tapping the adapter's footer or from pulling up, and they
 * are appended. onLoadSuccess is where every result reaches the adapter, and it also decides
 * whether the footer shows. Leaving with back posts a MsgEvent on the default EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.newat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;

import org.greenrobot.eventbus.EventBus;

public class NewATActivity extends BaseMvpActivity<INewATView, NewATPresenter> implements INewATView {

    private PtrRecyclerView prvNewLeftMsg;
    /**
     * Stays false until the first appended page arrives, so pull-up paging is off until the footer
     * has been tapped once. Example: the first page loads, a footer tap fetches page two, this
     * turns true, and pull-up takes over from then on.
     */
    private boolean isLoadMore = false;
    private NewATAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newleftmsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first so the adapter exists by the time the result reaches
        // onLoadSuccess.
        presenter.requestNewLeftMsg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    private void initView() {
        setTitle("新的@");
        prvNewLeftMsg = findViewById(R.id.prv_newleftmsg);
        // Only pull-up is configured here, and onPullDown below does nothing.
        prvNewLeftMsg.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvNewLeftMsg.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // The isEnd check stops requests once the presenter has stored an end flag from
                // the latest page.
                if (!presenter.isEnd()&&isLoadMore) {
                    presenter.requestNewLeftMsgMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        prvNewLeftMsg.setLayoutManager(llMgr);
        adapter = new NewATAdapter(this);
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                // The footer path checks neither isLoadMore nor isEnd. The footer is hidden when
                // the first page reports isIsEnd, which keeps it from being tapped at the end.
                presenter.requestNewLeftMsgMore();
            }
        });
        prvNewLeftMsg.setAdapter(adapter);

    }

    @Override
    @NonNull
    public NewATPresenter createPresenter() {
        return new NewATPresenter();
    }

    @Override
    public void onLoadSuccess(NewATBean bean,boolean isRefresh) {
        // Runs before the null check so the refresh indicator stops even when no bean arrives.
        prvNewLeftMsg.refreshComplete();
        if (bean == null) {
            return;
        }
        if (isRefresh) {
            adapter.setData(bean);
            // After a refresh the footer stays visible only while the first page says more pages
            // exist.
            adapter.hideBottom(bean.isIsEnd());
        } else {
            adapter.addData(bean);
            // Once a page has been appended the footer is hidden, and further pages come only from
            // pull-up.
            adapter.hideBottom(true);
            isLoadMore = true;
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Only stops the indicator. The list and isLoadMore stay as they were, so a later pull-up
        // or footer tap can retry.
        prvNewLeftMsg.refreshComplete();
    }
}
