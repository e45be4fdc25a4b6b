/*
 * Screen for choosing who may send private letters, with three rows: only self, self and family,
 * or all people. The starting choice comes from the launching intent's "letter" extra and is kept
 * in the letter field. setWhichWatch updates that field along with three flags that drive the
 * check icons. Row clicks change only this local state. The title bar's confirm text sends the
 * current code through PrivacyMsgSettingPresenter; success shows a toast and closes the screen,
 * while failure has no handling here.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacymsgsetting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeBean;

public class PrivacyMsgSettingActivity extends BaseMvpActivity<IPrivacyMsgSettingView, PrivacyMsgSettingPresenter>
        implements IPrivacyMsgSettingView, View.OnClickListener {

    /**
     * Codes for the rows: TYPE_WHICH_FAMILIES (1) is used for the only-self row,
     * TYPE_WHICH_FAMILYS_MINES (2) for the self-and-family row and TYPE_WHICH_ALLPERSON (3) for
     * the all-person row; there is no 0 here, unlike the message screen.
     */
    private static final int TYPE_WHICH_FAMILIES = 1;
    private static final int TYPE_WHICH_FAMILYS_MINES = 2;
    private static final int TYPE_WHICH_ALLPERSON = 3;


    private ImageView ivSelf;
    private ImageView ivFamilys;
    private ImageView ivAllPerson;

    /**
     * The flags start with all people selected; after setWhichWatch runs with a known code,
     * exactly one of them is true.
     */
    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private SettingHomeBean bean;

    /**
     * Current letter code; it is the value the confirm action sends, converted to text.
     */
    private int letter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the code defaults to 3, the all-person option, which matches the
        // initially set isAllperson flag.
        letter = getIntent().getIntExtra("letter", 3);

        initView();

    }

    private void initView() {

        setTitle("私信设置");

        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Concatenating with an empty string turns the int into its decimal text, for
                // example 3 becomes "3".
                presenter.requestPrivacyMsgSetting(letter + "");

            }
        });


        RelativeLayout rlSelf = (RelativeLayout) findViewById(R.id.rl_onlyself);
        rlSelf.setOnClickListener(this);
        ivSelf = (ImageView) findViewById(R.id.iv_onlyself);

        RelativeLayout rlFamilys = (RelativeLayout) findViewById(R.id.rl_selfandfamily);
        rlFamilys.setOnClickListener(this);
        ivFamilys = (ImageView) findViewById(R.id.iv_selfandfamily);

        RelativeLayout rlAllPerson = (RelativeLayout) findViewById(R.id.rl_allperson);
        rlAllPerson.setOnClickListener(this);
        ivAllPerson = (ImageView) findViewById(R.id.iv_allperson);


        // This must run after the icons are looked up, because setWhichWatch sets their images and
        // would hit null fields before that.
        setWhichWatch(letter);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to its code; for example, tapping the only-self row stores 1.
        switch (v.getId()) {
            case R.id.rl_onlyself:

                setWhichWatch(TYPE_WHICH_FAMILIES);
                break;
            case R.id.rl_selfandfamily:

                setWhichWatch(TYPE_WHICH_FAMILYS_MINES);
                break;
            case R.id.rl_allperson:

                setWhichWatch(TYPE_WHICH_ALLPERSON);
                break;
            default:
                break;
        }
    }


    // Selects one visibility option and refreshes the check icons
    private void setWhichWatch(int which) {
        // The code is stored even when it matches none of the branches below, for example 0 or 4,
        // while the flags keep their previous values.
        letter = which;
        if (which == TYPE_WHICH_FAMILIES) {
            isSelf = true;
            if (isSelf) {
                isFamilys = false;
                isAllperson = false;
            }
        } else if (which == TYPE_WHICH_FAMILYS_MINES) {
            isFamilys = true;
            if (isFamilys) {
                isSelf = false;
                isAllperson = false;
            }
        } else if (which == TYPE_WHICH_ALLPERSON) {
            isAllperson = true;
            if (isAllperson) {
                isSelf = false;
                isFamilys = false;
            }
        }
        // Icons are redrawn from the flags on every call, so an unknown code simply shows the
        // previous selection again.
        ivSelf.setImageResource(isSelf ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivFamilys.setImageResource(isFamilys ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivAllPerson.setImageResource(isAllperson ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacymsgsetting;
    }


    @Override
    public void onLoadSuccess(Object tag, boolean isSuccess) {

        // tag and isSuccess are ignored; any success toasts and closes the screen.
        XMToast.makeText("设置成功", Toast.LENGTH_SHORT).show();
        finish();

    }

    /**
     * On failure nothing happens here, so the screen stays open with the chosen option still
     * checked.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @NonNull
    @Override
    public PrivacyMsgSettingPresenter createPresenter() {
        return new PrivacyMsgSettingPresenter();
    }
}
