/*
 * Shows the users a given user follows, in one unpaged load, with the owner's id taken from the
 * userId query parameter. The title is first chosen by comparing that id with the signed-in user's
 * id, then set again from the isSelf flag of each response. Tapping a row's unfollow button calls
 * the presenter. When that succeeds, cancelAttentionSuc posts a CancelAttentionSucEvent on the
 * default EventBus and reloads the whole list.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.focus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.greenrobot.eventbus.EventBus;

public class UserFocusActivity extends BaseMvpActivity<IUserFocusView, UserFocusPresenter> implements IUserFocusView {

    private PtrRecyclerView prvFocus;
    private UserFocusAdapter adapter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getQueryParameter("userId");
        if (UserConfig.getUserId().equals(userId)) {
            setTitle("我关注的");
        } else {
            setTitle("TA关注的");

        }
        initView();
    }

    private void initView() {
        prvFocus = findViewById(R.id.prv_newfans);

        // Pull actions are turned off, so the list only changes through a full reload.
        prvFocus.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvFocus.setLayoutManager(llMgr);

        adapter = new UserFocusAdapter(this);
        adapter.setOnCancelFellowListener(new UserFocusAdapter.OnCancelFellowListener() {
            @Override
            public void onCancelFellow(String userId) {
                // This userId is the parameter, the user to unfollow, which shadows the field
                // holding the list's owner.
                presenter.requestCancelAttention(userId);
            }
        });
        prvFocus.setAdapter(adapter);

        presenter.requestUserFocus(userId);
    }

    @NonNull
    @Override
    public UserFocusPresenter createPresenter() {
        return new UserFocusPresenter();
    }

    @Override
    public void cancelAttentionSuc() {
        EventBus.getDefault().post(new CancelAttentionSucEvent());
        // The reload uses the field userId, the list's owner, so the list is refreshed from the
        // server instead of a row being removed locally.
        presenter.requestUserFocus(userId);
    }

    @Override
    public void onLoadSuccess(UserFocusBean bean, boolean isRefresh) {
        if (bean != null) {
            // An isSelf of 1 marks the list as the viewer's own and overrides the title chosen in
            // onCreate.
            if (bean.getIsSelf() == 1) {
                setTitle("我关注的");
            } else {
                setTitle("TA关注的");
            }

            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
    }
}
