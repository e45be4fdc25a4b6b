/*
 * Shows the user's current student types and video categories, plus a school search entry, as
 * three tappable rows, each opening its own route through UriDispatcher. On create it reads saved
 * student types and categories from Preferences and asks the presenter for the channel config.
 * onLoadSuccess turns the entries flagged as default into comma-separated labels. Choices made on
 * the school type and video type screens come back as EventBus events that overwrite those labels.
 */
package com.jalrodex.xiaopa.business.channel.newchannel;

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
import com.jalrodex.xiaopa.business.channel.ChannelBean;
import com.jalrodex.xiaopa.business.channel.schooltype.SchoolTypeEvent;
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
    private String categories;
    private String studentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newchannel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved selections are sent as request parameters; the presenter drops empty values.
        categories=Preferences.getString("category");
        studentType=Preferences.getString("studentTypes");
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
        // The request runs after the views are bound, so onLoadSuccess can write into them.
        presenter.requestChannelList(studentType,categories);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks from any other view id fall through the switch and are ignored.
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


    /**
     * Without a threadMode, EventBus delivers on the posting thread, so this setText runs wherever
     * the event was posted.
     */
    @Subscribe
    public void onEvent(SchoolTypeEvent event) {
        tvSchoolType.setText(getSchoolNames(event.listBeans));
    }

    @Subscribe
    public void onEvent(VideoTypeEvent event) {
        tvVideoType.setText(getCategoryNames(event.categories));
    }

    /**
     * Joins the names with commas and no trailing separator: [A,B,C] gives "A,B,C", and an empty
     * list gives "".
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
     * Same join as above, applied to the list beans carried by SchoolTypeEvent.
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



    /**
     * Each row opens its picker by route; the selection returns through the subscribers above.
     */
    private void goSchoolType() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://schoolType");
    }

    private void goVideoType() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://videoType");
    }

    private void goSchoolSearch() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://searchSchool");
    }


    @Override
    @NonNull
    public NewChannelPresenter createPresenter() {
        return new NewChannelPresenter();
    }


    @Override
    public void onLoadSuccess(ChannelBean bean, boolean fromCache) {
        // A null result leaves both labels as they were.
        if (bean != null) {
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
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Collects the names of entries flagged as default and stops at a default type 5. For example,
     * [type 5 X default, A default] gives "X", and [A default, B not, C default] builds "A,C," and
     * returns "A,C".
     */
    private String getStudentType(List<ChannelBean.ListBean> stuTypeList) {
        StringBuilder sb=new StringBuilder();
        for(ChannelBean.ListBean itemBean:stuTypeList){
            // type 5 selected alone replaces all other student types
            if(itemBean.getType()==5&&itemBean.isIsDefault()){
                sb.append(itemBean.getName());
                break;
            }

            if(itemBean.isIsDefault()){
                sb.append(itemBean.getName()+",");
            }

        }

        // Removes the single trailing comma left by the loop; an empty builder stays "".
        if(sb.length()>0&&sb.lastIndexOf(",")==sb.length()-1){
            sb.replace(sb.length()-1,sb.length(),"");
        }

        return sb.toString();
    }

    /**
     * Same join as getStudentType, with categoryId 0 as the entry that stops the loop.
     */
    private String getCategoryName(List<ChannelBean.CategoriesBean> categories) {
        StringBuilder sb=new StringBuilder();
        for(ChannelBean.CategoriesBean itemBean:categories){
            // category 0 selected alone replaces all other categories
            if(itemBean.getCategoryId()==0&&itemBean.isIsDefault()){
                sb.append(itemBean.getName());
                break;
            }

            if(itemBean.isIsDefault()){
                sb.append(itemBean.getName()+",");
            }

        }

        // Removes the single trailing comma, as in getStudentType.
        if(sb.length()>0&&sb.lastIndexOf(",")==sb.length()-1){
            sb.replace(sb.length()-1,sb.length(),"");
        }

        return sb.toString();
    }
}
