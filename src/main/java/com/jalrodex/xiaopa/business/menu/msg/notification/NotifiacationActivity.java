/*
 * Shows NotificationBean entries in a pull-to-refresh list and leaves fetching to
 * NotificationPresenter, which reports back through onLoadSuccess or onError. A pull-down or any
 * resume loads the first page, which replaces the adapter data. A pull-up loads the next page
 * until the presenter has seen the end, and that page is appended. Leaving by back posts a
 * MsgEvent on the default EventBus.
 */
package com.jalrodex.xiaopa.business.menu.msg.notification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;

import org.greenrobot.eventbus.EventBus;

public class NotifiacationActivity extends BaseMvpActivity<INotificationView, NotificationPresenter> implements INotificationView {


    private PtrRecyclerView prvNotification;
    private NotificationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("通知");
        prvNotification = (PtrRecyclerView) findViewById(R.id.prv_notification);
        prvNotification.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestNotification();
            }

            @Override
            public void onPullUp() {
                // Skips the request once the last response reported the end of the list.
                if (!presenter.isEnd()) {
                    presenter.requestNotificationMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvNotification.setLayoutManager(llMgr);
        adapter = new NotificationAdapter(NotifiacationActivity.this);
        prvNotification.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so appended pages are dropped and the first page
        // is loaded again.
        presenter.requestNotification();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so the event goes out while this screen is finishing.
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NotificationBean bean, boolean isRefresh) {
        // Called before the null check so the indicator stops for any result.
        prvNotification.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                // isRefresh false means the page came from requestNotificationMore and is added
                // after the rows already shown.
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error only stops the refresh; the current list stays as it was.
        prvNotification.refreshComplete();
    }

    @NonNull
    @Override
    public NotificationPresenter createPresenter() {
        return new NotificationPresenter();
    }
}
