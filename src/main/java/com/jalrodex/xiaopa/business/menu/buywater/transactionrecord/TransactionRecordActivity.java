/*
 * Lists transaction records in a recycler view that only supports pull-up. On create it sets up
 * the list and requests the first page, and each pull-up requests the next page unless the
 * presenter already reports the end. Results arrive in onLoadSuccess, where isRefresh decides
 * whether the adapter replaces its data or appends to it. Every success and every error ends the
 * refresh indicator.
 */
package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class TransactionRecordActivity extends BaseMvpActivity<ITransactionRecordView, TransactionRecordPresenter> implements ITransactionRecordView {

    private PtrGifRecyclerView prvTransactionRecord;
    private TransactionRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("交易记录");
        prvTransactionRecord = (PtrGifRecyclerView) findViewById(R.id.prv_transaction_record);
        // With only pull-up enabled, onPullDown has nothing to do.
        prvTransactionRecord.setMode(PtrGifRecyclerView.Mode.PULL_UP);
        prvTransactionRecord.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the end, further pulls send no request and the
                // indicator is completed here.
                if (!presenter.isEnd()) {
                    presenter.requestRecordHistoryMore();
                } else {
                    prvTransactionRecord.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvTransactionRecord.setLayoutManager(llMgr);
        adapter = new TransactionRecordAdapter(this);
        prvTransactionRecord.setAdapter(adapter);
        //请求交易记录
        presenter.requestRecordHistory();
    }

    @NonNull
    @Override
    public TransactionRecordPresenter createPresenter() {
        return new TransactionRecordPresenter();
    }

    @Override
    public void onLoadSuccess(TransactionRecordBean transactionRecordBean, boolean isRefresh) {
        // The indicator is completed before the null check, so it also stops when the response
        // carries no data.
        prvTransactionRecord.refreshComplete();
        if (transactionRecordBean != null) {
            // True only for the first request, so the first page replaces the data and every later
            // page is appended.
            if (isRefresh) {//首次加载
                adapter.setData(transactionRecordBean);
            } else {//上拉
                adapter.addData(transactionRecordBean);
            }
        }
    }


    @Override
    public void onError(int errorCode, String msg) {
        // The list keeps its rows on failure, and the next pull-up retries with the same presenter
        // state.
        prvTransactionRecord.refreshComplete();
    }

}
