/*
 * Shows the users that one user follows, loaded in a single request with no pull gestures.
 * Unfollow taps in the adapter go to the presenter. On success the activity broadcasts
 * CancelAttentionSucEvent and reloads the whole list.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:用户关注
 */

public class UserFocusActivity extends BaseMvpActivity<IUserFocusView,UserFocusPresenter> implements IUserFocusView{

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
        if (UserConfig.getUserId().equals(userId)){
            setTitle("我关注的");
        }else {
            setTitle("TA关注的");
        }
        initView();
    }

    private void initView() {
        prvFocus = (PtrRecyclerView) findViewById(R.id.prv_newfans);
        // NONE turns off both pull-down and pull-up, because the presenter fetches the list whole
        // and keeps no paging state.
        prvFocus.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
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
    public void onLoadSuccess(UserFocusBean bean, boolean isRefresh) {
        if (bean != null) {
            // The server's isSelf flag overrides the title that onCreate chose from the local id
            // comparison.
            if (bean.getIsSelf()==1){
                setTitle("我关注的");
            }else {
                setTitle("TA关注的");
            }
            adapter.setData(bean);
        }
    }

    @Override
    public void cancelAttentionSuc() {
        // Other subscribers on the default bus get the event. The list is then fetched again for
        // the page owner's id, so the rows match the server after the change.
        EventBus.getDefault().post(new CancelAttentionSucEvent());
        presenter.requestUserFocus(userId);
    }

    /**
     * Failures are ignored here, and the list keeps whatever it last showed.
     */
    @Override
    public void onError(int code, String message) {

    }
}
