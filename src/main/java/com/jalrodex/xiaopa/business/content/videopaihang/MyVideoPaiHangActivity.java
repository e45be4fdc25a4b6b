/*
 * Shows a video reward ranking list that loads its first page on creation and more pages on
 * pull-up. initView wires up the list, attaches the adapter and then asks the presenter for page
 * one. The presenter calls back onLoadSuccess with refresh true for that page and false for later
 * ones, which makes the adapter either replace or append its data. Errors only stop the loading
 * indicator.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class MyVideoPaiHangActivity extends BaseMvpActivity <IMyVideoPaiHangView,MyVideoPaiHangPresenter>
        implements IMyVideoPaiHangView {

    private PtrGifRecyclerView ptgPaiHang;
    private PaiHangAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myvideopaihang;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("视频打赏榜");
        ptgPaiHang = (PtrGifRecyclerView) findViewById(R.id.ptg_paihang);
        // Only pull-up is enabled, so onPullDown is left empty.
        ptgPaiHang.setMode(PtrGifRecyclerView.Mode.PULL_UP);
        final LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ptgPaiHang.setLayoutManager(llMgr);
        ptgPaiHang.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {}

            @Override
            public void onPullUp() {
                // Once isEnd is true, pull-up stops requesting. With no request made,
                // refreshComplete is called here directly.
                if (!presenter.isEnd()) {
                    presenter.requestVideoPaiHangMore();
                } else {
                    ptgPaiHang.refreshComplete();
                }
            }
        });
        adapter = new PaiHangAdapter(this);
        ptgPaiHang.setAdapter(adapter);
        // Requested after the adapter is attached, so onLoadSuccess always has an adapter to fill.
        presenter.requestVideoPaiHang();
    }

    @NonNull
    @Override
    public MyVideoPaiHangPresenter createPresenter() {
        return new MyVideoPaiHangPresenter();
    }

    @Override
    public void onLoadSuccess(PaiHangInfoBean paiHangInfoBean, boolean refresh) {
        // Stopped before the null check, so the indicator ends even when no data arrives.
        ptgPaiHang.refreshComplete();
        if (paiHangInfoBean != null) {
            if (refresh) {
                adapter.setData(paiHangInfoBean);
            } else {
                adapter.addData(paiHangInfoBean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // No message is shown. Because isEnd is unchanged after a failure, pulling up again
        // retries the same page.
        ptgPaiHang.refreshComplete();
    }
}
