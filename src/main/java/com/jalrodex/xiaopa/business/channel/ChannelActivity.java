/*
 * Shows a list of student-type channels fetched by the presenter, followed by one row that opens
 * school search. It reads isDefault from the launch query and the saved school id and name from
 * Preferences. It passes isDefault to both the adapter and the channel request, and fills the
 * adapter when onLoadSuccess delivers data. The adapter's listener callbacks store the picked
 * type, keep a reference to the search row's text view, and clear schoolId when the type changes.
 * A SearchSchoolEvent, handled on the main thread, writes the chosen school back into that view
 * and the fields.
 */
package com.jalrodex.xiaopa.business.channel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.channel.ChannelBean;
import com.jalrodex.xiaopa.business.menu.search.searchschool.SearchSchoolEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelActivity extends BaseMvpActivity<IChannelView, ChannelPresenter> implements IChannelView {
    private ChannelAdapter adapter;
    private PtrRecyclerView prvChannel;
    private String isDefault;
    private TextView tvSchoolSearched;
    private String schoolId;
    private String schoolName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle("选择频道");
        // May be null or empty when the launching URI has no such parameter.
        isDefault = getQueryParameter("isDefault");
        schoolId = Preferences.getString("schoolId");
        schoolName = Preferences.getString("schoolName");
        initView();
    }

    private void initView() {
        prvChannel = (PtrRecyclerView) findViewById(R.id.prv_channel);
        prvChannel.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvChannel.setLayoutManager(llMgr);
        // An empty string becomes null, so the adapter's "studentType == null" check treats a
        // missing and a blank type the same way.
        if (TextUtils.isEmpty(isDefault)) {
            isDefault = null;
        }
        adapter = new ChannelAdapter(this, isDefault);
        adapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onSchoolTypeSec(String Type) {
                // The adapter calls this just before finishing the activity, after it has marked
                // the tapped row as the default.
                ChannelActivity.this.isDefault = Type;
            }

            @Override
            public void onSearchSchool(TextView tvSearchSchool) {
                // The adapter calls this from the bottom row's holder constructor, so this
                // reference is null until that row has been created.
                ChannelActivity.this.tvSchoolSearched = tvSearchSchool;
                tvSchoolSearched.setText("搜索您要查找的学校");
            }

            @Override
            public void onStudentTypeChanged() {
                if (tvSchoolSearched != null) {
                    tvSchoolSearched.setText("搜索您要查找的学校");
                }
                // A different student type invalidates the earlier school choice, so the id is
                // dropped and the search label is reset.
                schoolId = null;
            }
        });
        prvChannel.setAdapter(adapter);
        presenter.requestChannelList(isDefault);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSchoolEvent event) {
        // This relies on the bottom row having been created first, so that tvSchoolSearched holds
        // the search row's text view.
        tvSchoolSearched.setText(event.schoolName);
        schoolId = event.schoolId;
        schoolName = event.schoolName;
    }

    @Override
    @NonNull
    public ChannelPresenter createPresenter() {
        return new ChannelPresenter();
    }

    @Override
    public void onLoadSuccess(ChannelBean bean, boolean fromCache) {
        // A null result leaves the adapter without data, so it shows zero rows and no search row.
        if (bean != null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
