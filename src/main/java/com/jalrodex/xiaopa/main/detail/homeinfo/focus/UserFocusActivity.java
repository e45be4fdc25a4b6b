/*
 * Shows the users a given user follows, taking the id from the userId query parameter, and lets
 * the owner unfollow them. The list has no paging: the presenter loads it in one request. After
 * each successful unfollow, cancelAttentionSuc broadcasts an event and reloads the whole list. The
 * title is set from the ids on creation and set again from the server's isSelf flag on every load.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.focus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.UserConfig;

import org.greenrobot.eventbus.EventBus;

public class UserFocusActivity extends BaseMvpActivity<IUserFocusView, UserFocusPresenter>
        implements IUserFocusView {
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
        prvFocus = (PtrRecyclerView) findViewById(R.id.prv_newfans);
        // NONE disables pull gestures, since this list is loaded in one request.
        prvFocus.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvFocus.setLayoutManager(llMgr);
        adapter = new UserFocusAdapter(this);
        adapter.setOnCancelFellowListener(new UserFocusAdapter.OnCancelFellowListener() {
            @Override
            public void onCancelFellow(String userId) {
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
        // Reloading rebuilds the list from the server rather than removing the row locally.
        presenter.requestUserFocus(userId);
    }

    @Override
    public void onLoadSuccess(UserFocusBean bean, boolean refresh) {
        if (bean != null) {
            // isSelf from the server overrides the title chosen in onCreate.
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
