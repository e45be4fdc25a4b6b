/*
 * Shows the user's current channel choice as two labels, one for student types and one for video
 * categories, and opens a picker or a school search when a row is tapped. On create it reads the
 * stored "category" and "studentTypes" preferences, registers on the default EventBus, and asks
 * the presenter to load the channel list. onLoadSuccess fills both labels from the entries flagged
 * as default. Later, SchoolTypeEvent and VideoTypeEvent overwrite the matching label. The EventBus
 * registration made in onCreate is paired with the unregister in onDestroy.
 */
package com.jalrodex.xiaopa.business.channel.channel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.studenttype.SchoolTypeEvent;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewChannelActivity extends BaseMvpActivity<INewChannelView, NewChannelPresenter> implements INewChannelView, View.OnClickListener {

    private LinearLayout llSchoolType;
    private TextView tvSchoolType;
    private LinearLayout llVideoType;
    private TextView tvVideoType;
    private LinearLayout llSchoolSearch;
    private TextView tvSchoolSearch;
    /**
     * Stored category preference, sent as the "categories" request parameter.
     */
    private String categories;
    /**
     * Stored student-type preference, sent as the "studentTypes" request parameter.
     */
    private String studentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newchannel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categories = Preferences.getString("category");
        studentType = Preferences.getString("studentTypes");
        // The default bus keeps a reference to this activity until onDestroy unregisters it, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("选择频道");

        llSchoolType = (LinearLayout) findViewById(R.id.ll_schooltype);
        llSchoolType.setOnClickListener(this);
        tvSchoolType = (TextView) findViewById(R.id.tv_schooltype);

        llVideoType = (LinearLayout) findViewById(R.id.ll_videotype);
        llVideoType.setOnClickListener(this);
        tvVideoType = (TextView) findViewById(R.id.tv_videotype);

        llSchoolSearch = (LinearLayout) findViewById(R.id.ll_schoolsearch);
        llSchoolSearch.setOnClickListener(this);
        tvSchoolSearch = (TextView) findViewById(R.id.tv_schoolsearch);

        // The request is issued only after the labels are bound, because onLoadSuccess writes
        // straight into tvSchoolType and tvVideoType.
        presenter.requestChannelList(studentType,categories);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Taps on any view other than the three registered rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_schooltype:
                goSchoolType();
                break;
            case R.id.ll_videotype:
                goVideoType();
                break;
            case R.id.ll_schoolsearch:
                goSchoolSearch();
                break;
        }
    }

    @Subscribe
    public void onEvent(SchoolTypeEvent event) {
        // listBeans holds the entries selected in the picker; an empty list blanks the label.
        tvSchoolType.setText(getSchoolNames(event.listBeans));
    }

    @Subscribe
    public void onEvent(VideoTypeEvent event) {
        // Overwrites the category label loaded from the server with the names carried by the
        // event.
        tvVideoType.setText(getCategoryNames(event.categories));
    }

    /**
     * Joins the names with commas and leaves no trailing comma, e.g. entries A, B, C give "A,B,C";
     * an empty list gives "".
     */
    private String getCategoryNames(List<VideoTypeBean.CategoriesBean> categories) {
        StringBuilder sbCategory = new StringBuilder();
        for (int i = 0; i < categories.size(); i++) {
            VideoTypeBean.CategoriesBean itemBean = categories.get(i);
            if (i == categories.size() - 1) {
                sbCategory.append(itemBean.getName());
            } else {
                sbCategory.append(itemBean.getName() + ",");
            }
        }
        return sbCategory.toString();
    }

    /**
     * Uses the same joining as getCategoryNames, applied to student-type entries despite the
     * parameter name.
     */
    private String getSchoolNames(List<VideoTypeBean.ListBean> categories) {
        StringBuilder sbCategory = new StringBuilder();
        for (int i = 0; i < categories.size(); i++) {
            VideoTypeBean.ListBean itemBean = categories.get(i);
            if (i == categories.size() - 1) {
                sbCategory.append(itemBean.getName());
            } else {
                sbCategory.append(itemBean.getName() + ",");
            }
        }
        return sbCategory.toString();
    }

    private void goSchoolType() {
        // The route string is resolved by UriDispatcher; the selection comes back as a
        // SchoolTypeEvent.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://schoolType");
    }

    private void goVideoType() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://videoType");
    }

    private void goSchoolSearch() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://searchSchool");
    }

    @NonNull
    @Override
    public NewChannelPresenter createPresenter() {
        return new NewChannelPresenter();
    }

    @Override
    public void onLoadSuccess(ChannelBean bean, boolean isSuccess) {
        // A null bean leaves both labels as they were.
        if (bean!=null) {
            tvSchoolType.setText(getStudentType(bean.getList()));
            tvVideoType.setText(getCategoryName(bean.getCategories()));
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Collects the names of entries flagged default. It stops at the first default type-5 entry
     * and appends that name with no comma. For example, [All(5, default), B(default)] gives "All",
     * and [A(default), B, C(default)] gives "A,C," before trimming.
     */
    private String getStudentType(List<ChannelBean.ListBean> stuTypeList) {
        StringBuilder sb = new StringBuilder();
        for (ChannelBean.ListBean itemBean : stuTypeList) {
            // type 5 stands for "all"; it replaces any other selection
            if (itemBean.getType()==5&&itemBean.isIsDefault()) {
                sb.append(itemBean.getName());
                break;
            }
            if (itemBean.isIsDefault()) {
                sb.append(itemBean.getName()+",");
            }
        }
        // The length check is needed: on an empty builder lastIndexOf returns -1, which equals
        // length-1, and replace(-1, 0) would throw.
        if (sb.length()>0&&sb.lastIndexOf(",")==sb.length()-1) {
            sb.replace(sb.length()-1,sb.length(),"");
        }
        return sb.toString();
    }

    /**
     * Works like getStudentType, but a default entry with categoryId 0 ends the scan.
     */
    private String getCategoryName(List<ChannelBean.CategoriesBean> categories) {
        StringBuilder sb = new StringBuilder();
        for (ChannelBean.CategoriesBean itemBean : categories) {
            // category 0 stands for "all"; it replaces any other selection
            if (itemBean.getCategoryId()==0&&itemBean.isIsDefault()) {
                sb.append(itemBean.getName());
                break;
            }
            if (itemBean.isIsDefault()) {
                sb.append(itemBean.getName()+",");
            }
        }
        // Same guard as in getStudentType, which keeps replace away from an empty builder.
        if (sb.length()>0&&sb.lastIndexOf(",")==sb.length()-1) {
            sb.replace(sb.length()-1,sb.length(),"");
        }
        return sb.toString();
    }
}
