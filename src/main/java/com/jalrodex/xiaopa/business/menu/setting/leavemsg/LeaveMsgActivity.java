/*
 * Screen for choosing who may leave messages, with three rows: only self, self and family, or all
 * people. The starting choice comes from the launching intent's "messages" extra and is kept in
 * the messages field. setWhichWatch updates that field along with three flags that drive the check
 * icons. Row clicks change only this local state. The title bar's confirm text sends the current
 * value through LeaveMsgPresenter; success shows a toast and closes the screen, failure shows a
 * failure toast and keeps it open.
 */
package com.jalrodex.xiaopa.business.menu.setting.leavemsg;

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

public class LeaveMsgActivity extends BaseMvpActivity<ILeaveMsgView, LeaveMsgPresenter>
        implements ILeaveMsgView, View.OnClickListener {

    /**
     * Codes stored in messages and sent to the server: 0 for all people, 1 for only self, 2 for
     * self and family.
     */
    private static final int TYPE_WHICH_ALLPERSON = 0;
    private static final int TYPE_WHICH_SELF = 1;
    private static final int TYPE_WHICH_FAMILYS = 2;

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
     * Current visibility code; it is the value the confirm action sends, converted to text.
     */
    private int messages = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which matches no code. setWhichWatch then keeps the initial
        // flags, so all people appears checked, but messages becomes -1, and -1 is what confirm
        // would send.
        messages = getIntent().getIntExtra("messages", -1);
        initView();
    }

    private void initView() {

        setTitle("留言设置");

        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the int into its decimal text, for
                // example 2 becomes "2".
                presenter.requestLeaveMsgSetting(messages + "");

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

        // This must run after the three icons are looked up, because setWhichWatch sets their
        // images and would hit null fields before that.
        setWhichWatch(messages);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to its code; nothing is sent until the title bar's confirm text is
        // pressed.
        switch (v.getId()) {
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


    // Selects one visibility option and refreshes the check icons
    private void setWhichWatch(int which) {
        // The code is stored even when it matches none of the branches below, while the flags then
        // keep their previous values.
        messages = which;
        if (which == TYPE_WHICH_SELF) {
            isSelf = true;
            if (isSelf) {
                isFamilys = false;
                isAllperson = false;
            }
        } else if (which == TYPE_WHICH_FAMILYS) {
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
        return R.layout.activity_leavemsgsetting;
    }


    @Override
    public void onLoadSuccess(Object tag, boolean isSuccess) {

        // tag and isSuccess are ignored; any success toasts and closes the screen.
        XMToast.makeText("设置成功", Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The screen stays open on failure, so the user can press confirm again with the same
        // choice.
        XMToast.makeText("设置失败", Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public LeaveMsgPresenter createPresenter() {
        return new LeaveMsgPresenter();
    }
}
