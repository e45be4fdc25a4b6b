/*
 * Shows new private messages as a load-more list. Each resume reloads the first page through the
 * presenter, and pulling up fetches further pages until the presenter reports the end. Results
 * come back in onLoadSuccess, which replaces or extends the adapter's data. Errors only stop the
 * refresh indicator, so the list keeps what it had. Leaving with the back button posts a MsgEvent
 * on the default EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.newprivacymsg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;

import org.greenrobot.eventbus.EventBus;

public class NewPrivacyMsgActivity extends BaseMvpActivity<INewPrivacyMsgView, NewPrivacyMsgPresenter> implements INewPrivacyMsgView{

    private PtrRecyclerView prvPrivacyMsg;
    private NewPrivacyMsgAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newprivacymsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("新的私信");
        prvPrivacyMsg = (PtrRecyclerView) findViewById(R.id.prv_newprivacymsg);
        prvPrivacyMsg.setMode(PtrRecyclerView.Mode.PULL_UP);
        // Pull-down reloads the first page. Pull-up asks for more only while the presenter's end
        // flag is false, so no request goes out once the last page has loaded.
        prvPrivacyMsg.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestNewPrivacyMsg();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestNewPrivacyMsgMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPrivacyMsg.setLayoutManager(llMgr);
        adapter = new NewPrivacyMsgAdapter(this);
        prvPrivacyMsg.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the first page is fetched on first display
        // and again whenever the user returns to this screen.
        presenter.requestNewPrivacyMsg();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the back button posts this event; leaving the activity another way does not.
        EventBus.getDefault().post(new MsgEvent());
    }

    @NonNull
    @Override
    public NewPrivacyMsgPresenter createPresenter() {
        return new NewPrivacyMsgPresenter();
    }

    @Override
    public void onLoadSuccess(NewPrivacyMsgBean bean, boolean isRefresh) {
        prvPrivacyMsg.refreshComplete();
        // A null bean leaves the list as it was; the refresh indicator has already been cleared
        // above.
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        prvPrivacyMsg.refreshComplete();
    }
}
