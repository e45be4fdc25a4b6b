/*
 * Screen that lists users from the fans endpoint and lets the user follow them, wiring
 * NewFansAdapter and NewFansPresenter together. The presenter loads the first page on every
 * resume, on pull-down and after each successful follow. The next page is requested by tapping the
 * adapter's footer, or by pulling up once that tap has happened and while the presenter reports
 * more data. Results come back through onLoadSuccess or onError, which stop the pull indicator and
 * replace or extend the adapter's data. Leaving with back posts a MsgEvent on the default
 * EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.newfans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.greenrobot.eventbus.EventBus;

public class NewFansActivity extends BaseMvpActivity<INewFansView, NewFansPresenter> implements INewFansView {

    private PtrRecyclerView prvNewFans;
    private NewFansAdapter adapter;
    /**
     * Becomes true after the first footer tap and is never reset, so pull-up paging is ignored
     * until the user has tapped the footer once.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfans;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("\u65b0\u7684\u7c89\u4e1d");
        this.prvNewFans = (PtrRecyclerView) findViewById(R.id.prv_newfans);

        final LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.prvNewFans.setLayoutManager(llMgr);
        // The adapter keeps the user id as it is at creation and compares it with the current one
        // on every row bind to decide whether the follow label shows.
        adapter = new NewFansAdapter(this, UserConfig.getUserId());
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                // Asks the presenter for the page after its stored cursor; the result arrives in
                // onLoadSuccess with isRefresh false and is appended.
                presenter.requestFansMore();
                isLoadMore = true;
            }
        });

        adapter.setOnAttentionListener(new NewFansAdapter.onAttentionListener() {
            @Override
            public void onAttention(String userId) {
                presenter.requestAttention(userId);
            }
        });
        this.prvNewFans.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestFans();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd() && isLoadMore) {
                    presenter.requestFansMore();
                }
            }
        });
        this.prvNewFans.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so returning to the screen drops any
        // appended pages.
        presenter.requestFans();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void payAttentionSuc() {
        // A successful follow reloads the first page instead of updating the one row, so appended
        // pages are dropped here too.
        presenter.requestFans();
    }

    @Override
    public void payAttentionFail() {
        Toast toast = XMToast.makeText("\u5173\u6ce8\u5931\u8d25", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @NonNull
    @Override
    public NewFansPresenter createPresenter() {
        return new NewFansPresenter();
    }

    @Override
    public void onLoadSuccess(NewFansBean bean, boolean isRefresh) {
        // The pull indicator is stopped before the null check, so it ends even when no bean
        // arrives.
        this.prvNewFans.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                // An empty next page is skipped, because addData would still clear the adapter's
                // refresh flag and hide the footer.
                if (bean.getList().size() > 0) {
                    adapter.addData(bean);
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Errors only stop the indicator; the existing rows stay as they were.
        this.prvNewFans.refreshComplete();
    }
}
