/*
 * Shows the same-school home feed, requested with type "2", in a two-column staggered
 * pull-to-refresh grid. The fragment registers with EventBus when its view is built and
 * unregisters in onDestroy. Each subscribed event reloads the first page on the main thread: a
 * refresh request, a release, or a kid-content removal or visibility change.
 * HomeSameSchoolPresenter performs the requests and calls back onLoadSuccess or onError, which
 * stop the refresh indicator and update HomeSameSchoolAdapter.
 */
package com.jalrodex.xiaopa.main.home.discover;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.main.content.KidContentRemoveEvent;
import com.jalrodex.xiaopa.main.content.KidContentVisibleEvent;
import com.jalrodex.xiaopa.main.home.sameschool.HomeSameSchoolAdapter;
import com.jalrodex.xiaopa.main.home.sameschool.RefreshSameSchoolEvent;
import com.jalrodex.xiaopa.release.ReleaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSameSchoolFragment extends BaseMvpFragment<IHomeSameSchoolView, HomeSameSchoolPresenter> implements IHomeSameSchoolView {

    private PtrGifRecyclerView prvHomeFocus;
    private HomeSameSchoolAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_sameschool;
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister call in onDestroy; between the two, every posted event
        // handled below reloads the feed.
        EventBus.getDefault().register(this);
        prvHomeFocus = view.findViewById(R.id.prv_home_focus);
        prvHomeFocus.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvHomeFocus.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvHomeFocus.setHeaderPadding(0, 0, 0, 0);
        prvHomeFocus.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A stored value of 1 is consumed once: it is reset to 0 and a
                // RefreshSameSchoolEvent is posted, which this fragment also receives through its
                // own handler.
                if(Preferences.getInt("isSchoolWarn")==1){
                    Preferences.putInt("isSchoolWarn",0);
                    EventBus.getDefault().post(new RefreshSameSchoolEvent());
                }
                presenter.requestSameSchool("2");
            }

            @Override
            public void onPullUp() {
                // Further pages are requested only while the presenter has not reached the end.
                if (!presenter.isEnd()) {
                    presenter.requestSameSchoolMore("2");
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvHomeFocus.setLayoutManager(sglMgr);
        // The adapter is built with the same type string that the requests use.
        adapter = new HomeSameSchoolAdapter(getActivity(), "2");
        prvHomeFocus.setAdapter(adapter);
        presenter.requestSameSchool("2");
    }

    /**
     * All four handlers do the same thing: they reload the first page, which replaces the
     * adapter's data in onLoadSuccess.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEvent(RefreshSameSchoolEvent event) {
        presenter.requestSameSchool("2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseEvent event) {
        presenter.requestSameSchool("2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentRemoveEvent event) {
        presenter.requestSameSchool("2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KidContentVisibleEvent event) {
        presenter.requestSameSchool("2");
    }

    @Override
    public HomeSameSchoolPresenter createPresenter() {
        return new HomeSameSchoolPresenter();
    }

    @Override
    public void onLoadSuccess(HomeHotBean bean, boolean isRefresh) {
        // The refresh indicator stops before any data handling, whatever the result.
        prvHomeFocus.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }else {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
        prvHomeFocus.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
