/*
 * Lets the user pick one of three visibility levels and submit it. onCreate reads the starting
 * level from the intent, initView wires the three rows and the title-bar confirm button, and
 * setWhichWatch keeps the privacy field and the three check icons in step. Confirm passes privacy
 * to PrivacySettingPresenter, which calls back onLoadSuccess, closing the screen with a toast, or
 * onError, showing a toast and staying open.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacysettting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeBean;

public class PrivacySettingActivity extends BaseMvpActivity<IPrivacySettingView, PrivacySettingPresenter>
        implements IPrivacySettingView, View.OnClickListener {

    /**
     * Codes stored in privacy and sent as the request value; 1 is also the default when the intent
     * has no extra.
     */
    private final static int TYPE_WHICH_SELF = 1;
    private final static int TYPE_WHICH_FAMILYS=2;
    private final static int TYPE_WHICH_ALLPERSON=3;

    /**
     * After setWhichWatch gets 1, 2 or 3, exactly one flag is true; the all-person default only
     * shows when it gets some other code.
     */
    private boolean isSelf=false;
    private boolean isFamilys=false;
    private boolean isAllperson=true;

    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;
    /**
     * The current choice; it changes on each row tap but is sent only when confirm is tapped.
     */
    private int privacy;
    private SettingHomeBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "privacy" extra yields 1, so the only-self row starts checked.
        privacy = getIntent().getIntExtra("privacy",1);
        initView();
    }

    private void initView() {
        setTitle("隐私设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the code as a string, e.g. 2 becomes "2"; the response decides whether the
                // screen closes.
                presenter.requestPrivacyPosition(""+privacy);
            }
        });

        RelativeLayout rlSelf = (RelativeLayout) findViewById(R.id.rl_onlyself);
        rlSelf.setOnClickListener(this);
        ivSelf = findViewById(R.id.iv_onlyself);
        RelativeLayout rlFamilys = (RelativeLayout) findViewById(R.id.rl_selfandfamily);
        rlFamilys.setOnClickListener(this);
        ivFamilys = findViewById(R.id.iv_selfandfamily);
        RelativeLayout rlAllPerson = (RelativeLayout) findViewById(R.id.rl_allperson);
        rlAllPerson.setOnClickListener(this);
        ivAllPerson = findViewById(R.id.iv_allperson);
        // Must run after the three ImageViews are found, since setWhichWatch sets images on all of
        // them.
        setWhichWatch(privacy);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A row tap only changes local state; nothing is sent until confirm.
        switch (v.getId()){
            case R.id.rl_onlyself:
                setWhichWatch(TYPE_WHICH_SELF);
                break;
            case R.id.rl_selfandfamily:
                setWhichWatch(TYPE_WHICH_FAMILYS);
                break;
            case R.id.rl_allperson:
                setWhichWatch(TYPE_WHICH_ALLPERSON);
                break;
            default:
                break;
        }
    }

    /**
     * Stores type, sets its flag, clears the other two, then redraws all three icons. For a code
     * outside 1..3, e.g. 5, privacy becomes 5 but the flags keep their earlier values, so the
     * icons stay as they were and confirm sends "5".
     */
    private void setWhichWatch(int type) {
        this.privacy = type;
        if(type ==TYPE_WHICH_SELF){
            isSelf = true;
            isFamilys=isSelf?false:false;
            isAllperson=isSelf?false:false;
        }else if(type== TYPE_WHICH_FAMILYS){
            isFamilys=true;
            isSelf=isFamilys?false:false;
            isAllperson=isFamilys?false:false;
        }else if(type== TYPE_WHICH_ALLPERSON){
            isAllperson=true;
            isSelf=isAllperson?false:false;
            isFamilys = isAllperson?false:false;
        }
        ivSelf.setImageResource(isSelf?R.drawable.bg_setting_checked:R.drawable.bg_setting_uncheck);
        ivFamilys.setImageResource(isFamilys?R.drawable.bg_setting_checked:R.drawable.bg_setting_uncheck);
        ivAllPerson.setImageResource(isAllperson?R.drawable.bg_setting_checked:R.drawable.bg_setting_uncheck);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacysetting;
    }

    @NonNull
    @Override
    public PrivacySettingPresenter createPresenter() {
        return new PrivacySettingPresenter();
    }

    @Override
    public void onLoadSuccess(Object data,boolean hasNext) {
        // The screen closes only on success; on error it stays open so the user can change the
        // choice or confirm again.
        finish();
        Toast toast = XMToast.makeText("设置成功", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        Toast toast = XMToast.makeText("设置失败", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }
}
