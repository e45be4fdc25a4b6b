/*
 * Lets the user pick a visibility option for a release from a single-choice list. onCreate reads
 * the current choice from the authId query parameter, then readConfig builds the options from
 * release configuration JSON stored in preferences and hands them to AuthAdapter with that id.
 * Tapping an option redraws the checks, posts an AuthEvent with the option's title and id on the
 * default EventBus, and closes the screen. onLoadSuccess can also replace the options from a
 * response, but only when isRefresh is true.
 */
package com.jalrodex.xiaopa.business.release.visiable;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AuthActivity extends BaseMvpActivity<BaseMvpView<AuthBean>,AuthPresent> implements BaseMvpView<AuthBean> {

    private RecyclerView rvAuth;
    private AuthAdapter authAdapter;
    /**
     * Id of the chosen option; the adapter checks each row whose id equals it.
     */
    private int authId;

    /**
     * Last option list given to the adapter; the click listener reuses it to redraw the checks.
     */
    private AuthBean authBean;

    private AuthAdapter.OnClickItemViewListener onClickItemViewListener =
            new AuthAdapter.OnClickItemViewListener() {
        @Override
        public void onClickItemView(String title ,int authId) {
            // Redraws with the tapped id checked, which also undoes the check box's own toggle,
            // before the event is posted and the screen finishes.
            authAdapter.setData(authBean,authId);
            EventBus.getDefault().post(new AuthEvent(title,authId));

            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }


    @NonNull
    @Override
    public AuthPresent createPresenter() {
        return new AuthPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("可见类别");
        initBackView();
        // The authId query parameter must be a number; Integer.valueOf throws
        // NumberFormatException otherwise.
        authId = Integer.valueOf(getQueryParameter("authId"));
        rvAuth = (RecyclerView) findViewById(R.id.rv_auth);
        rvAuth.setLayoutManager(new LinearLayoutManager(this));
        authAdapter = new AuthAdapter(this,onClickItemViewListener);
        rvAuth.setAdapter(authAdapter);

        // Runs after the adapter is attached, because readConfig writes straight into it.
        readConfig();
    }


    private void initBackView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                AuthActivity.this.finish();
            }
        });
        // Pads the back icon by 16 dp on every side, converted to pixels for this screen's
        // density.
        int padding = ScreenUtils.dp2px(16);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }


    private void readConfig() {
        // Release configuration JSON read from preferences under this key; Gson maps it onto
        // ReleaseConfigBean.
        String data = Preferences.getString("release_config_info");
        Gson gson = new Gson();
        ReleaseConfigBean configBean = gson.fromJson(data, ReleaseConfigBean.class);
        // An absent or empty visibility list leaves authBean null and the adapter with no rows.
        if(configBean.getConfig().getVisibility() != null && configBean.getConfig().getVisibility().size() > 0){
            authBean = new AuthBean();
            List<AuthBean.VisibleBean> visibleBeanList = new ArrayList<>();
            // Each entry's value becomes the option id and its name the title; for example, value
            // 3 named "A" becomes option 3 titled "A".
            for(ReleaseConfigBean.ConfigBean.VisibilityBean visibilityBean : configBean.getConfig().getVisibility()){
                AuthBean.VisibleBean visibleBean = new AuthBean.VisibleBean();
                visibleBean.setId(visibilityBean.getValue());
                visibleBean.setTitle(visibilityBean.getName());
                visibleBeanList.add(visibleBean);
            }
            authBean.setVisible(visibleBeanList);
            authAdapter.setData(authBean,authId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(AuthBean response, boolean isRefresh) {
        // Results without isRefresh are ignored; a refresh replaces both the shown list and
        // authBean and keeps the current authId checked.
        if(isRefresh){
            authAdapter.setData(response,authId);
            authBean = response;
        }
    }

    @Override
    public void onError(int code, String errorMessage) {

    }


}
