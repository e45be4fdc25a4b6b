/*
 * Lets the user pick student types from a list loaded for the stored "studentTypes" preference.
 * The entries live in a SchoolTypeAdapter, which toggles their selection in place. The title bar's
 * right button posts the selected entries as a SchoolTypeEvent on the default EventBus and closes
 * the screen. Load results go straight into the adapter, and load failures are ignored.
 */
package com.jalrodex.xiaopa.business.channel.studenttype;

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
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

import org.greenrobot.eventbus.EventBus;

public class SchoolTypeActivity extends BaseMvpActivity<ISchoolTypeView, SchoolTypePresenter> implements ISchoolTypeView{


    private PtrRecyclerView prvSchoolType;
    private SchoolTypeAdapter adapter;
    private String studentTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schooltype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentTypes = Preferences.getString("studentTypes");
        initView();
    }

    private void initView() {
        setTitle("选择频道");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // getList returns the entries flagged default at the moment of the tap; before
                // data arrives it returns an empty list.
                EventBus.getDefault().post(new SchoolTypeEvent(adapter.getList()));
                finish();
            }
        });
        prvSchoolType = (PtrRecyclerView) findViewById(R.id.prv_schoolType);
        prvSchoolType.setMode(PtrRecyclerView.Mode.NONE);

        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvSchoolType.setLayoutManager(llMgr);
        // The adapter must exist before the request below, since onLoadSuccess calls
        // adapter.setData.
        adapter = new SchoolTypeAdapter(this);
        prvSchoolType.setAdapter(adapter);

        presenter.requestSchoolType(studentTypes);
    }

    @NonNull
    @Override
    public SchoolTypePresenter createPresenter() {
        return new SchoolTypePresenter();
    }

    @Override
    public void onLoadSuccess(VideoTypeBean bean, boolean isSuccess) {
        // A null bean leaves the adapter without data, so no rows are shown.
        if (bean!=null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
