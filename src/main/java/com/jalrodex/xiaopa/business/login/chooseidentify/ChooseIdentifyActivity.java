/*
 * Shows the identity choices in a vertical list that cannot be pulled to refresh or to load more.
 * On creation it sets up the list and asks IChooseIdentifyPresenter for the types. The presenter's
 * success callback fills ChooseIdentifyAdapter, and a tap on a row there posts the choice and
 * closes this screen.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class ChooseIdentifyActivity extends BaseMvpActivity<IChooseIdentifyView, IChooseIdentifyPresenter> implements IChooseIdentifyView {

    private PtrRecyclerView prvChooseClient;
    private ChooseIdentifyAdapter adapter;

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
        // Mode NONE turns off both pull gestures, since the types come from one request with no
        // paging parameters.
        prvChooseClient.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvChooseClient.setLayoutManager(llMgr);
        adapter = new ChooseIdentifyAdapter(this);
        prvChooseClient.setAdapter(adapter);
        // The request goes out only after the adapter is attached, so a result always has a list
        // to fill.
        presenter.requestSchoolType();
    }

    @NonNull
    @Override
    public IChooseIdentifyPresenter createPresenter() {
        return new IChooseIdentifyPresenter();
    }

    @Override
    public void onLoadSuccess(ChooseIdentifyBean bean, boolean refresh) {
        // A null result is skipped and the list stays as it was. The refresh flag is ignored
        // because each load replaces the whole list through setData.
        if (bean != null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int error, String msg) {

    }
}
