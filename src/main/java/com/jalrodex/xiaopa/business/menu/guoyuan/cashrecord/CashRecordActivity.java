/*
 * Shows the withdrawal record list. initView sets up a vertical PtrRecyclerView in pull-up mode
 * with a CashRecordAdapter, then asks the presenter for records. The result arrives in
 * onLoadSuccess, which hands the whole bean to the adapter.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class CashRecordActivity extends BaseMvpActivity<ICashRecordView, CashRecordPresenter> implements ICashRecordView {

    private PtrRecyclerView prvCashRecord;
    private CashRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashrecord;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("提现记录");
        prvCashRecord = (PtrRecyclerView) findViewById(R.id.prv_cashrecord);
        prvCashRecord.setMode(PtrRecyclerView.Mode.PULL_UP);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvCashRecord.setLayoutManager(llMgr);
        adapter = new CashRecordAdapter(this);
        prvCashRecord.setAdapter(adapter);

        // Sent only after the adapter is attached, so the result can be applied to it directly.
        presenter.requestCashRecord();
    }

    @NonNull
    @Override
    public CashRecordPresenter createPresenter() {
        return new CashRecordPresenter();
    }

    @Override
    public void onLoadSuccess(CashRecordBean data, boolean hasNextPage) {
        // A null result leaves the adapter's previous data in place; hasNextPage is not used here.
        if (data != null) {
            adapter.setData(data);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
