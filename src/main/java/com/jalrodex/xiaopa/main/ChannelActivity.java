/*
 * Shows the channel list for picking one. It reads the isDefault query parameter, sets up a
 * vertical list backed by ChannelAdapter, and asks ChannelPresenter for the channels, which arrive
 * in onLoadSuccess. Picking an item is handled entirely by the adapter, which also closes this
 * screen.
 */
package com.jalrodex.xiaopa.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class ChannelActivity extends BaseMvpActivity<IChannelView,ChannelPresenter> implements IChannelView{

    private String isDefault;
    private PtrRecyclerView prvChannel;
    private ChannelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择频道");
        // This may be null or empty; ChannelPresenter then omits the studentType parameter.
        isDefault = getQueryParameter("isDefault");
        initView();
    }

    private void initView() {
        prvChannel = findViewById(R.id.prv_channel);
        prvChannel.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvChannel.setLayoutManager(llMgr);
        adapter = new ChannelAdapter(this);
        prvChannel.setAdapter(adapter);

        // Requested last, once the adapter exists, since onLoadSuccess writes into it.
        presenter.requestChannelList(isDefault);
    }

    @NonNull
    @Override
    public ChannelPresenter createPresenter() {
        return new ChannelPresenter();
    }

    @Override
    public void onLoadSuccess(ChannelBean bean, boolean isFirst) {
        // A null bean leaves the list empty, as getItemCount reports zero until setData runs.
        if (bean != null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String error) {

    }
}
