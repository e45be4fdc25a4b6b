/*
 * Shows a single notification. onCreate reads the notifyId query parameter, and initView binds the
 * three text views and asks the presenter to load that notification. The presenter's success
 * callback then fills in the title, content and date.
 */
package com.jalrodex.xiaopa.business.menu.msg.notificationdetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.xiaopa.R;

/**
 * 通知详情
 */

public class NotificationDetailActivity extends BaseMvpActivity<INotificationDetailView, NotificationDetailPresenter> implements INotificationDetailView {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDate;

    private String notifyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notificationdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView passes it straight into the request.
        notifyId = getQueryParameter("notifyId");
        initView();
    }


    private void initView() {
        setTitle("通知");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDate = (TextView) findViewById(R.id.tv_date);
        // Issued after the views are bound, so onLoadSuccess can write into them when the response
        // arrives.
        presenter.requestNotificationDetail(notifyId);
    }

    @Override
    public void onLoadSuccess(NotificationDetailBean notificationDetailBean, boolean hasMore) {
        // A null bean leaves the views as they are; the hasMore flag is not used here.
        if (notificationDetailBean != null) {
            tvTitle.setText(notificationDetailBean.getTitle());
            tvContent.setText(notificationDetailBean.getContent());
            tvDate.setText(notificationDetailBean.getDate());
        }
    }

    @Override
    public void onError(int error, String msg) {

    }

    @NonNull
    @Override
    public NotificationDetailPresenter createPresenter() {
        return new NotificationDetailPresenter();
    }
}
