/*
 * Shows a two-column staggered feed of discover posts with pull-to-refresh and load-more, backed
 * by HomeDiscoverPresenter. initView restores the saved student type, sets up the list and asks
 * for the first page. Pulling down repeats that first-page request, and pulling up asks for the
 * next page unless the presenter has marked the last page. Channel and release events from
 * EventBus also trigger a first-page reload. The view callbacks stop the refresh animation, then
 * replace the list on a refresh or append to it on a load-more.
 */
package com.jalrodex.xiaopa.main.home.sameschool;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.main.home.focus.HomeFocusAdapter;
import com.jalrodex.xiaopa.main.mine.modifydata.ChannelEvent;
import com.jalrodex.xiaopa.release.ReleaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeDiscoverFragment extends BaseMvpFragment<IHomeDiscoverView, HomeDiscoverPresenter>
        implements IHomeDiscoverView {

    private PtrGifRecyclerView prvHomeFocus;
    private HomeFocusAdapter adapter;
    /**
     * Hint text shown in tvDiscoverWarn; onResume decides whether it is visible.
     */
    private String homeWarn = "双击\"发现\"，可以更换频道内容";
    private TextView tvDiscoverWarn;
    /**
     * Sent with every request and kept in Preferences, so the channel choice survives a restart.
     */
    private String studentType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_discover;
    }

    @Override
    protected void initView(View view) {
        studentType = Preferences.getString("studentType");
        // Falls back to "5" when nothing has been saved yet.
        if (studentType == null) {
            studentType = "5";
        }
        // Registered here and unregistered in onDestroy; both onEvent methods depend on this.
        EventBus.getDefault().register(this);
        tvDiscoverWarn = (TextView) view.findViewById(R.id.tv_dicover_warn);
        tvDiscoverWarn.setText(homeWarn);
        prvHomeFocus = (PtrGifRecyclerView) view.findViewById(R.id.prv_home_focus);
        prvHomeFocus.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvHomeFocus.setGifSize(ScreenUtils.dp2px(60.0F), ScreenUtils.dp2px(60.0F));
        prvHomeFocus.setHeaderPadding(0, 0, 0, 0);
        prvHomeFocus.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestDiscover("1", studentType);
            }

            @Override
            public void onPullUp() {
                // Once isEnd is set, a pull-up only ends without loading, so the last page is not
                // requested again.
                if (!presenter.isEnd()) {
                    presenter.requestDiscoverMore("1", studentType);
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvHomeFocus.setLayoutManager(sglMgr);
        adapter = new HomeFocusAdapter(getActivity(), "1");
        prvHomeFocus.setAdapter(adapter);
        // The first page is requested as soon as the views are ready, before the user pulls.
        presenter.requestDiscover("1", studentType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change to the stored flag takes effect when the user
        // returns; only the value 1 shows the hint.
        tvDiscoverWarn.setVisibility(Preferences.getInt("isDiscoverWarn") == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelEvent event) {
        // Saved before reloading, so the next initView starts on the same channel.
        Preferences.putString("studentType", event.type);
        studentType = event.type;
        presenter.requestDiscover("1", studentType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseEvent event) {
        presenter.requestDiscover("1", studentType);
    }

    @Override
    public HomeDiscoverPresenter createPresenter() {
        return new HomeDiscoverPresenter();
    }

    @Override
    public void onLoadSuccess(HomeHotBean bean, boolean isRefresh) {
        // Runs on both success and error, so the pull indicator never stays spinning.
        prvHomeFocus.refreshComplete();
        if (isRefresh) {
            // A refresh replaces the adapter's data, and anything else appends the new page to it.
            adapter.setData(bean);
        } else {
            adapter.addData(bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        prvHomeFocus.refreshComplete();
    }
}
