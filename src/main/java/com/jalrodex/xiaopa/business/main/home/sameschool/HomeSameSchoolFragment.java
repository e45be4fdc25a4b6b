/*
 * Shows the same-school feed in a two-column staggered pull-to-refresh list.
 * HomeSameSchoolPresenter is asked for the first page, with type "2", when the view is built, on
 * pull-down and on each of five EventBus events, while pull-up asks for the next page until the
 * presenter reports the end. Results return through onLoadSuccess, which replaces or appends
 * adapter data, and onError only stops the refresh indicator.
 */
package com.jalrodex.xiaopa.business.main.home.sameschool;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentRemoveEvent;
import com.jalrodex.xiaopa.business.content.videocontent.KidContentVisibleEvent;
import com.jalrodex.xiaopa.business.main.home.discover.HomeSameSchoolAdapter;
import com.jalrodex.xiaopa.business.menu.school.ChangeSchoolSucEvent;
import com.jalrodex.xiaopa.business.release.release.ReleaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 同校Fragment
 * </pre>
 */
public class HomeSameSchoolFragment extends BaseMvpFragment<IHomeSameSchoolView, HomeSameSchoolPresenter>
        implements IHomeSameSchoolView {

    private PtrGifRecyclerView prvHomeFocus;
    private HomeSameSchoolAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_sameschool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its presenter across configuration changes, so onDestroy is
        // skipped then and the instance stays registered on EventBus while initView runs again for
        // the new view.
        setRetainInstance(true);
    }

    @Override
    protected void initView(View view) {
        // Guards against registering twice, which EventBus rejects with an exception, when a
        // retained instance rebuilds its view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        prvHomeFocus = view.findViewById(R.id.prv_home_focus);
        prvHomeFocus.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvHomeFocus.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvHomeFocus.setHeaderPadding(0, 0, 0, 0);
        prvHomeFocus.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A stored flag of 1 is cleared before the post, so the event goes out once per
                // flag set; this fragment's own handler also receives it.
                if(Preferences.getInt("isSchoolWarn")==1){
                    Preferences.putInt("isSchoolWarn",0);
                    EventBus.getDefault().post(new RefreshSameSchoolEvent());
                }
                presenter.requestSameSchool("2");
            }

            @Override
            public void onPullUp() {
                // isEnd comes from the latest successful response, so pull-up stops asking once
                // the last page has arrived.
                if (!presenter.isEnd()) {
                    presenter.requestSameSchoolMore("2");
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvHomeFocus.setLayoutManager(sglMgr);
        adapter = new HomeSameSchoolAdapter(getActivity(), "2");
        prvHomeFocus.setAdapter(adapter);

        presenter.requestSameSchool("2");

    }

    /**
     * Every subscriber here runs on the main thread and reloads the first page, replacing the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSchoolSucEvent event) {
        presenter.requestSameSchool("2");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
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
    public void onLoadSuccess(HomeSameSchoolBean bean, boolean isRefresh) {
        prvHomeFocus.refreshComplete();
        // A refresh replaces the list and a later page appends; a null bean goes to setData either
        // way.
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        } else {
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
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
