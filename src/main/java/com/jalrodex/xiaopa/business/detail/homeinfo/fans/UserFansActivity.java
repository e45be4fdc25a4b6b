/*
 * Shows a paged list of the followers of the user whose id arrives as the userId query parameter.
 * onCreate reads that id, picks the title by whether it equals the signed-in user's id, then
 * initView wires the list and asks the presenter for the first page. Pulling up asks for the next
 * page until the presenter reports the end. Each response comes back through onLoadSuccess, which
 * replaces the adapter's data for the first page and appends it for later ones.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.fans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansAdapter;
import com.jalrodex.xiaopa.business.menu.msg.newfans.NewFansBean;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

public class UserFansActivity extends BaseMvpActivity<IUserFansView, UserFansPresenter> implements IUserFansView {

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
        // userId is read before initView because the title check, the adapter and every request
        // use it.
        userId = getQueryParameter("userId");
        if (UserConfig.getUserId().equals(userId)) {
            setTitle("我的粉丝");
        } else {
            setTitle("TA的粉丝");

        }
        initView();
    }

    private void initView() {
        prvUserFans = findViewById(R.id.prv_newfans);

        prvUserFans.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvUserFans.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // Once the last page has been seen, the spinner is just closed instead of sending
                // another request.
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

        // The first page is requested only after the adapter is attached, so the response always
        // has somewhere to go.
        presenter.requestUseFans(userId);
    }

    @NonNull
    @Override
    public UserFansPresenter createPresenter() {
        return new UserFansPresenter();
    }

    @Override
    public void onLoadSuccess(NewFansBean bean, boolean isRefresh) {
        // The loading indicator is closed before the null check, so a null response still ends the
        // pull-up.
        prvUserFans.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the spinner; rows already shown stay in place.
        prvUserFans.refreshComplete();
    }
}
