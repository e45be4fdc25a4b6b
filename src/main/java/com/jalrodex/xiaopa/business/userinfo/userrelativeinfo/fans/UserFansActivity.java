/*
 * Shows one user's followers in a list that loads more when pulled up. The user id comes from the
 * page's query parameter, and the presenter fetches the first page once the view is built. Each
 * pull-up asks for the next page until the presenter reports the end. Results come back through
 * onLoadSuccess, which replaces the adapter's data for the first page and appends later pages.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.fans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansAdapter;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

/**
 * desc:用户粉丝列表
 */

public class UserFansActivity extends BaseMvpActivity<IUserFansView,UserFansPresenter> implements IUserFansView{

    private PtrRecyclerView prvUserFans;
    private NewFansAdapter adapter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getQueryParameter("userId");
        // The title compares the logged-in user's id with the requested id, so your own follower
        // list gets a different title from someone else's.
        if (UserConfig.getUserId().equals(userId)){
            setTitle("我的粉丝");
        }else {
            setTitle("TA的粉丝");
        }
        initView();
    }

    private void initView() {
        prvUserFans = (PtrRecyclerView) findViewById(R.id.prv_newfans);
        prvUserFans.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvUserFans.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Once the presenter has seen the end flag, pulling up only stops the loading
                // indicator and sends no request.
                if (! presenter.isEnd()) {
                    presenter.requestUseFansMore(userId);
                } else {
                    prvUserFans.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvUserFans.setLayoutManager(llMgr);
        adapter = new NewFansAdapter(this,userId);
        prvUserFans.setAdapter(adapter);
        // Issued last so the adapter is attached before a response can reach onLoadSuccess.
        presenter.requestUseFans(userId);
    }

    @NonNull
    @Override
    public UserFansPresenter createPresenter() {
        return new UserFansPresenter();
    }

    @Override
    public void onLoadSuccess(NewFansBean bean, boolean isRefresh) {
        // Ends the loading indicator first, even when the bean is null.
        prvUserFans.refreshComplete();
        if (bean != null) {
            if (isRefresh){
                adapter.setData(bean);
            }else {
                adapter.addData(bean);
            }

        }
    }

    @Override
    public void onError(int code, String message) {
        prvUserFans.refreshComplete();
    }
}
