/*
 * Identity picker screen. On create it sets up a vertical list without pull gestures, attaches
 * ChooseClientAdapter and asks IChooseIdentifyPresenter for the type list once. The presenter's
 * success callback hands the bean to the adapter, which then handles the row taps itself.
 */
package com.jalrodex.xiaopa.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

/**
 * 选择身份
 */
public class ChooseIdentifyActivity extends BaseMvpActivity<IChooseIdentifyView, IChooseIdentifyPresenter> implements IChooseIdentifyView {

    private PtrRecyclerView prvChooseClient;
    private ChooseClientAdapter adapter;

    /**
     * 加载布局
     *
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseidentify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("选择身份");
        prvChooseClient = (PtrRecyclerView) findViewById(R.id.prv_choose_client);
        // Mode NONE means onLoadSuccess is only reached from the single request made during setup.
        prvChooseClient.setMode(PtrRecyclerView.Mode.NONE); //禁止上拉下拉
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvChooseClient.setLayoutManager(llMgr);
        // The activity itself is passed as the context, which the adapter casts to Activity to
        // finish this screen on a tap.
        adapter = new ChooseClientAdapter(this);
        prvChooseClient.setAdapter(adapter);
        presenter.requestSchoolType();
    }

    @NonNull
    @Override
    public IChooseIdentifyPresenter createPresenter() {
        return new IChooseIdentifyPresenter();
    }

    @Override
    public void onLoadSuccess(ChooseClientBean bean, boolean isRefresh) {
        // A null result is ignored, so the list keeps what it had. isRefresh is unused because
        // this list is only ever loaded once.
        if (bean != null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
