package com.jalrodex.xiaopa.business.menu.msg.msghome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.UnReadCountEvent;
import com.jalrodex.xiaopa.business.menu.msg.newat.NewATActivity;
import com.jalrodex.xiaopa.business.menu.msg.newcomment.NewCommentActivity;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansActivity;
import com.jalrodex.xiaopa.business.menu.msg.newwater.NewWaterActivity;
import com.jalrodex.xiaopa.business.menu.msg.newzan.NewZanActivity;
import com.jalrodex.xiaopa.business.menu.msg.notification.NotifiacationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息：各消息列表的入口与未读数，离开列表后刷新
 */
public class MsgActivity extends BaseMvpActivity<IMsgView, MsgPresenter> implements IMsgView, View.OnClickListener {

    private TextView tvAtCount;
    private TextView tvCommentCount;
    private TextView tvZanCount;
    private TextView tvFansCount;
    private TextView tvNotificationCount;
    private TextView tvWaterCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle("消息");
        tvAtCount = (TextView) findViewById(R.id.tv_at_count);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvZanCount = (TextView) findViewById(R.id.tv_zan_count);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        tvNotificationCount = (TextView) findViewById(R.id.tv_notification_count);
        tvWaterCount = (TextView) findViewById(R.id.tv_water_count);
        findViewById(R.id.ll_at).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.ll_zan).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_notification).setOnClickListener(this);
        findViewById(R.id.ll_water).setOnClickListener(this);
        presenter.requestMsgHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        presenter.requestMsgHome();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_at:
                startActivity(new Intent(this, NewATActivity.class));
                break;
            case R.id.ll_comment:
                startActivity(new Intent(this, NewCommentActivity.class));
                break;
            case R.id.ll_zan:
                startActivity(new Intent(this, NewZanActivity.class));
                break;
            case R.id.ll_fans:
                startActivity(new Intent(this, NewFansActivity.class));
                break;
            case R.id.ll_notification:
                startActivity(new Intent(this, NotifiacationActivity.class));
                break;
            case R.id.ll_water:
                startActivity(new Intent(this, NewWaterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(MsgBean bean, boolean isRefresh) {
        if (bean == null) {
            return;
        }
        showCount(tvAtCount, bean.getAt());
        showCount(tvCommentCount, bean.getComments());
        showCount(tvZanCount, bean.getLikes());
        showCount(tvFansCount, bean.getFans());
        showCount(tvNotificationCount, bean.getAnnouncement());
        showCount(tvWaterCount, bean.getReward());
        // 主页菜单的消息红点随总未读数显示或隐藏
        EventBus.getDefault().post(new UnReadCountEvent(bean.getAt() + bean.getComments() + bean.getLikes()
                + bean.getFans() + bean.getAnnouncement() + bean.getReward()));
    }

    private void showCount(TextView tvCount, int count) {
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public MsgPresenter createPresenter() {
        return new MsgPresenter();
    }
}
