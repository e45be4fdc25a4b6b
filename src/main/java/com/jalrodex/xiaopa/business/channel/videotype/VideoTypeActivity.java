/*
 * Shows a checkable list of categories and, when the title bar's right button is tapped, posts the
 * checked ones on the default EventBus and closes. onCreate reads the saved "category" preference
 * string and passes it to the presenter. The presenter's result comes back through onLoadSuccess
 * and is handed to the adapter. The checked state lives in the bean's items, which the adapter
 * toggles, so getList at confirm time reflects every tap made so far.
 */
package com.jalrodex.xiaopa.business.channel.videotype;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class VideoTypeActivity extends BaseMvpActivity<IVideoTypeView,VideoTypePresenter> implements IVideoTypeView {

    private PtrRecyclerView prvVideoType;
    private VideoTypeAdapter adapter;
    private String categories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videotype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择频道");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getList returns only items whose isDefault flag is set, so an empty list is
                // posted if nothing is checked or the data never loaded.
                EventBus.getDefault().post(new VideoTypeEvent(adapter.getList()));
                finish();
            }
        });
        categories = Preferences.getString("category");
        prvVideoType = (PtrRecyclerView) findViewById(R.id.prv_videotype);
        // Mode NONE turns off pull-to-refresh and load-more, so the list is loaded only once, here
        // in onCreate.
        prvVideoType.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvVideoType.setLayoutManager(llMgr);
        adapter = new VideoTypeAdapter(this);
        prvVideoType.setAdapter(adapter);
        // The adapter must exist before this request, because the success callback calls
        // adapter.setData.
        presenter.requestVideoType(categories);
    }

    @NonNull
    @Override
    public VideoTypePresenter createPresenter() {
        return new VideoTypePresenter();
    }

    @Override
    public void onLoadSuccess(VideoTypeBean bean, boolean isRefresh) {
        // A null bean leaves whatever the adapter already shows.
        if(bean!=null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {

    }
}
