/*
 * Shows NewWaterBean items as a load-more list. On creation it clears a stored flag, attaches the
 * adapter and loads the first page. Pulling up fetches further pages until the presenter reports
 * the end, and a GetuiMsgEvent reloads from the first page. The activity stays subscribed to the
 * default EventBus from onCreate until onDestroy, where it also posts a MsgEvent. Results replace
 * or extend the adapter data, and errors only stop the refresh indicator.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgEvent;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的水果页面
 */

public class NewWaterActivity extends BaseMvpActivity<INewWaterView, NewWaterPresenter> implements INewWaterView{

    private PtrGifRecyclerView ptgNewWater;
    private NewWaterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newwater;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be registered before a GetuiMsgEvent is posted in order to receive it.
        // onDestroy undoes the registration; without that, the bus would keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("新的水果");

        // The flag is reset before ClearNewGoldEvent is posted, so a stored value of 1 yields the
        // event once. Later launches skip it until something sets the flag to 1 again.
        if (Preferences.getInt("isWaterAdd") == 1){
            Preferences.putInt("isWaterAdd", 0);
            EventBus.getDefault().post(new ClearNewGoldEvent());
        }
        ptgNewWater = (PtrGifRecyclerView) findViewById(R.id.ptg_newwater);
        ptgNewWater.setMode(PtrGifRecyclerView.Mode.PULL_UP);
        ptgNewWater.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestNewWaterMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ptgNewWater.setLayoutManager(llMgr);
        adapter = new NewWaterAdapter(this);
        ptgNewWater.setAdapter(adapter);
        // The first load is issued only after the adapter is attached, because onLoadSuccess
        // writes into the adapter.
        presenter.requestNewWater();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetuiMsgEvent event){
        // Runs on the main thread and reloads from the first page, replacing the list rather than
        // appending to it.
        presenter.requestNewWater();
    }

    @NonNull
    @Override
    public NewWaterPresenter createPresenter() {
        return new NewWaterPresenter();
    }

    @Override
    public void onLoadSuccess(NewWaterBean bean, boolean isRefresh) {
        ptgNewWater.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送消息通知消息页刷新状态
        EventBus.getDefault().post(new MsgEvent());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String msg) {
        ptgNewWater.refreshComplete();
    }
}
