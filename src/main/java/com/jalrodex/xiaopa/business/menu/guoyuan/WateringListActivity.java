/*
 * Lists who watered the user's tree for the userId given in the screen's opening URI, with
 * pull-to-refresh and load-more paging through WateringListPresenter. The first load and any pull
 * down request the first page, which replaces the adapter data and sets the title. A pull up
 * requests the next page only while the presenter does not report the end, and the result is
 * appended. When isSelf is 1, a title-bar action leading to the video ranking is added.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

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
        // Comes from the query and is sent with every page request.
        userId = getQueryParameter("userId");
        prvWaterList = findViewById(R.id.prv_watering_list);

        prvWaterList.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {

            @Override
            public void onPullDown() {
                presenter.requestWaterlist(userId);
            }

            @Override
            public void onPullUp() {
                // Skips the request once the presenter reports the last page.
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

        presenter.requestWaterlist(userId);

    }

    @NonNull
    @Override
    public WateringListPresenter createPresenter() {
        return new WateringListPresenter();
    }

    @Override
    public void onLoadSuccess(WateringListBean googData, boolean isRefresh) {
        // Ends the pull indicator first, so it stops even when the data is null; onError does the
        // same.
        prvWaterList.refreshComplete();
        if(googData != null){
            if (isRefresh) {
                // isSelf 1 adds the ranking action; any other value sets only the title.
                if(googData.getIsSelf() == 1){
                    setTitle("谁给我浇过水");
                    titleBar.setRightText("视频榜");
                    titleBar.setRightListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            UriDispatcher.getInstance().dispatch(WateringListActivity.this, "jalrodex://myVideoPaiHang");
                        }
                    });
                }else {
                    setTitle("谁给我浇过水");
                }
                // The second argument is true only when isSelf is 0.
                adapter.setData(googData,googData.getIsSelf()==0);
            }else{
                adapter.addData(googData);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        prvWaterList.refreshComplete();
    }
}
