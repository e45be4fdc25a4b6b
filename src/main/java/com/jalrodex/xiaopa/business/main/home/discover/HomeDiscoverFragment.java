/*
 * Shows the home discover feed as a two-column staggered grid with pull-to-refresh and load-more.
 * The student-type, school and category filters are read from Preferences when the view is built.
 * Channel events received through EventBus replace them, save them back, and every presenter
 * request passes them on. Each filter change, publish event and pull-down reloads the first page.
 * Pull-up asks for the next page unless the presenter reports the end, and onLoadSuccess replaces
 * or appends adapter data by its refresh flag.
 */
package com.jalrodex.xiaopa.business.main.home.discover;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.studenttype.SchoolTypeEvent;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeEvent;
import com.jalrodex.xiaopa.business.main.home.focus.HomeFocusAdapter;
import com.jalrodex.xiaopa.business.release.release.ReleaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-发现
 */

public class HomeDiscoverFragment extends BaseMvpFragment<IHomeDiscoverView, HomeDiscoverPresenter> implements IHomeDiscoverView {

    private PtrGifRecyclerView prvHomeFocus;
    private HomeFocusAdapter adapter;
    private String studentTypes;
    private String schoolId;
    private String categories;
    private TextView tvDiscoverWarn;
    /**
     * Hint text shown above the feed.
     */
    private String homeWarn = "双击\"发现\"，可以更换频道内容";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_discover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the current filters and adapter
        // held in fields survive.
        setRetainInstance(true);
    }

    @Override
    protected void initView(View view) {
        // Null or empty when nothing was saved; the presenter then leaves the studentTypes
        // parameter out.
        studentTypes = Preferences.getString("studentTypes");
        if (studentTypes == null) {
            //studentTypes为null时，请求中不传该字段
            studentTypes = null;
        }
        schoolId = Preferences.getString("schoolId");
        categories = Preferences.getString("category");
        // EventBus throws if one subscriber registers twice, so a repeated initView call must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvDiscoverWarn = (TextView) view.findViewById(R.id.tv_dicover_warn);
        tvDiscoverWarn.setText(homeWarn);
        prvHomeFocus = (PtrGifRecyclerView) view.findViewById(R.id.prv_home_focus);
        prvHomeFocus.setGifImageResource(R.drawable.ic_bg_xiaoxiong);
        prvHomeFocus.setGifSize(ScreenUtils.dp2px(60), ScreenUtils.dp2px(60));
        prvHomeFocus.setHeaderPadding(0, 0, 0, 0);
        prvHomeFocus.setRefreshListener(new PtrGifRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down always reloads the first page with the current filters.
                presenter.requestDiscover("1", studentTypes, schoolId, categories);
            }

            @Override
            public void onPullUp() {
                // isEnd comes from the last successful response. Once it is true, pull-up sends no
                // request.
                if (!presenter.isEnd())
                    presenter.requestDiscoverMore("1", studentTypes, schoolId, categories);
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvHomeFocus.setLayoutManager(sglMgr);
        adapter = new HomeFocusAdapter(getActivity(), "1");
        prvHomeFocus.setAdapter(adapter);
        // First load happens as soon as the view is built, using the filters read above.
        presenter.requestDiscover("1", studentTypes, schoolId, categories);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a flag changed elsewhere takes effect on return. Only 1
        // shows the hint.
        tvDiscoverWarn.setVisibility(Preferences.getInt("isDiscoverWarn") == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * 接受专区类型切换事件信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchoolTypeEvent event) {
        List<String> studentTypesList = getStudentTypes(event.listBeans);
        // Stored as a JSON array of strings; for example types 1 and 3 become ["1","3"]. The next
        // initView reads this string back unchanged.
        studentTypes = GsonUtils.getInstance().getGson().toJson(studentTypesList);
        Preferences.putString("studentTypes", studentTypes);
        presenter.requestDiscover("1", studentTypes, schoolId, categories);
    }

    /**
     * 接受频道类型切换事件信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoTypeEvent event) {
        // The category filter follows the same path as the student types: each id becomes a
        // decimal string, the list is written as JSON, then saved and sent.
        List<String> categoryIds = getCategoryIds(event.categories);
        categories = GsonUtils.getInstance().getGson().toJson(categoryIds);
        Preferences.putString("category", categories);
        presenter.requestDiscover("1", studentTypes, schoolId, categories);
    }

    /**
     * Converts each type to its decimal string. An empty list gives "[]", which is not empty text,
     * so the parameter is still sent.
     */
    private List<String> getStudentTypes(List<VideoTypeBean.ListBean> listBeen) {
        List<String> beanList = new ArrayList<>();
        for (VideoTypeBean.ListBean itemBean : listBeen) {
            beanList.add(itemBean.getType() + "");
        }
        return beanList;
    }

    private List<String> getCategoryIds(List<VideoTypeBean.CategoriesBean> categories) {
        List<String> categoryIds = new ArrayList<>();
        for (VideoTypeBean.CategoriesBean itemBean : categories) {
            categoryIds.add(itemBean.getCategoryId() + "");
        }
        return categoryIds;
    }


    /**
     * 收到发布事件后刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseEvent event) {
        // Reloads from the first page so that newly published content can appear.
        presenter.requestDiscover("1", studentTypes, schoolId, categories);
    }

    @Override
    public HomeDiscoverPresenter createPresenter() {
        return new HomeDiscoverPresenter();
    }

    @Override
    public void onLoadSuccess(HomeDiscoverBean bean, boolean isRefresh) {
        // Called before the null check, so the refresh indicator stops even when no data came
        // back.
        prvHomeFocus.refreshComplete();
        if (bean != null) {
            if (isRefresh) {
                // A refresh replaces the list; a next page is appended.
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String message) {
        // An error only stops the indicator; the list keeps its current items.
        prvHomeFocus.refreshComplete();
    }
}
