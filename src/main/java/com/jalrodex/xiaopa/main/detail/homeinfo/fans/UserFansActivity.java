/*
 * Shows a paged list of one user's fans, taking the id from the userId query parameter. On
 * creation it sets the title, wires a pull-up-only list to NewFansAdapter and asks
 * UserFansPresenter for the first page. Each pull-up fetches the next page unless the presenter
 * reports the end. Results come back through onLoadSuccess and onError, and both stop the loading
 * indicator.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.fans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.menu.msg.NewFansAdapter;
import com.jalrodex.xiaopa.main.menu.msg.NewFansBean;
import com.jalrodex.xiaopa.util.UserConfig;

public class UserFansActivity extends BaseMvpActivity<IUserFansView, UserFansPresenter>
        implements IUserFansView {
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
        // The title tells the logged-in user's own fans apart from another user's.
        if (UserConfig.getUserId().equals(userId)) {
            setTitle("我的粉丝");
        } else {
            setTitle("TA的粉丝");
        }
        initView();
    }

    private void initView() {
        prvUserFans = (PtrRecyclerView) findViewById(R.id.prv_newfans);
        // Only pull-up loading is enabled, and onPullDown has no body.
        prvUserFans.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvUserFans.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestUseFansMore(userId);
                } else {
                    prvUserFans.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvUserFans.setLayoutManager(llMgr);
        adapter = new NewFansAdapter(this, userId);
        prvUserFans.setAdapter(adapter);

        presenter.requestUseFans(userId);
    }


    @NonNull
    @Override
    public UserFansPresenter createPresenter() {
        return new UserFansPresenter();
    }

    @Override
    public void onLoadSuccess(NewFansBean bean, boolean refresh) {
        prvUserFans.refreshComplete();
        // refreshComplete runs before the null check so the indicator stops even when no bean
        // arrives; refresh true means the first page and replaces the data, false means a later
        // page and appends it.
        if (bean != null) {
            if (refresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvUserFans.refreshComplete();
    }

}
