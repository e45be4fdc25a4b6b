/*
 * Paged, pull-to-refresh list of the users who sent fruit to the user named by the userId
 * parameter. onCreate sets up the list widget and adapter and starts the first request. Pull-down
 * asks the presenter for a fresh first page, and pull-up asks for the next page only while more
 * remain. Replies return through onLoadSuccess, which replaces the adapter data for a first page
 * and appends for later pages. Success and error both end the refresh indicator.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;

public class WateringListActivity extends BaseMvpActivity<IWateringListView, WateringListPresenter> implements IWateringListView {


    private PtrGifRecyclerView prvWaterList;
    private WateringListAdapter adapter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wateringlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same userId is sent with the first load, every refresh and every further page.
        userId = getQueryParameter("userId");
        prvWaterList = (PtrGifRecyclerView) findViewById(R.id.prv_watering_list);
        prvWaterList.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestWaterlist(userId);
            }

            @Override
            public void onPullUp() {
                // Asks for another page only while the presenter's isEnd flag, set from the last
                // reply, is false.
                if (!presenter.isEnd()) {
                    presenter.requestWaterlistMore(userId);
                }
            }
        });

        prvWaterList.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvWaterList.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvWaterList.setHeaderPadding(0, 0, 0, 0);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvWaterList.setLayoutManager(llMgr);
        adapter = new WateringListAdapter(this);
        prvWaterList.setAdapter(adapter);
        // The first load takes the pull-down path, so its reply arrives with isPullDown true.
        presenter.requestWaterlist(userId);
    }

    @NonNull
    @Override
    public WateringListPresenter createPresenter() {
        return new WateringListPresenter();
    }

    @Override
    public void onLoadSuccess(WateringListBean data, boolean isPullDown) {
        // Called before the null check, so a null reply still stops the indicator.
        prvWaterList.refreshComplete();
        if (null != data) {
            if (isPullDown) {
                // isSelf 1 adds a right title button leading to the video ranking; the title is
                // the same in both branches.
                if (data.getIsSelf() == 1) {
                    setTitle("谁给我送过水果");
                    titleBar.setRightText("视频榜");
                    titleBar.setRightListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            UriDispatcher.getInstance().dispatch(WateringListActivity.this, "jalrodex://myVideoPaiHang");
                        }
                    });
                } else {
                    setTitle("谁给我送过水果");
                }
                // Any isSelf other than 0 selects the own-list layout; for example, isSelf 1 gives
                // isOthers false.
                adapter.setData(data, data.getIsSelf() == 0);
            } else {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Errors leave the current rows unchanged and only stop the indicator.
        prvWaterList.refreshComplete();
    }
}
