/*
 * Screen that chooses one of three mutually exclusive comment options, coded 1, 2 and 3. The
 * starting value comes from the intent extra "comment", and tapping a row updates comment and the
 * check images through setWhichWatch. The title bar's right button sends the chosen value through
 * the presenter. A successful reply shows a toast and closes the screen, while a failure shows a
 * toast and leaves it open.
 */
package com.jalrodex.xiaopa.business.menu.setting.commentsetting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;

public class CommentSettingActivity extends BaseMvpActivity<ICommentSettingView, CommentSettingPresenter> implements ICommentSettingView, View.OnClickListener {

    private ImageView ivFamilys;
    private ImageView ivSelf;
    private ImageView ivAllPerson;
    /**
     * After setWhichWatch gets 1, 2 or 3, exactly one flag is true; the all-person flag starts as
     * the checked one.
     */
    private boolean isSelf = false;
    private boolean isFamilys = false;
    private boolean isAllperson = true;
    private static final int TYPE_WHICH_SELF = 1;
    private static final int TYPE_WHICH_FAMILYS = 2;
    private static final int TYPE_WHICH_ALLPERSON = 3;
    /**
     * Value sent to the server; it holds the last type passed to setWhichWatch, even one outside 1
     * to 3.
     */
    private int comment = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comment = getIntent().getIntExtra("comment", 0);
        initView();
    }

    private void initView() {
        setTitle("评论设置");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as a decimal string, e.g. 2 becomes "2".
                presenter.requestCommentSetting(comment + "");
            }
        });
        RelativeLayout rlSelf = findViewById(R.id.rl_onlyself);
        rlSelf.setOnClickListener(this);
        ivSelf = findViewById(R.id.iv_onlyself);
        RelativeLayout rlFamilys = findViewById(R.id.rl_selfandfamily);
        rlFamilys.setOnClickListener(this);
        ivFamilys = findViewById(R.id.iv_selfandfamily);
        RelativeLayout rlAllPerson = findViewById(R.id.rl_allperson);
        rlAllPerson.setOnClickListener(this);
        ivAllPerson = findViewById(R.id.iv_allperson);
        // With the default extra 0, no branch matches, so the flags keep their initial values and
        // the all-person row shows checked while comment stays 0 and is sent as "0" unless a row
        // is tapped.
        setWhichWatch(comment);
    }

    @Override
    public void onClick(View v) {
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

    /**
     * Sets the chosen flag and clears the other two; the inner checks always pass, so type 2 gives
     * self false, family true and all false, then all three images are redrawn from the flags.
     */
    private void setWhichWatch(int type) {
        comment = type;
        if (type == TYPE_WHICH_SELF) {
            isSelf = true;
            if (isSelf) {
                isFamilys = !isSelf;
                isAllperson = isSelf ? false : true;
            }
        } else if (type == TYPE_WHICH_FAMILYS) {
            isFamilys = true;
            if (isFamilys) {
                isSelf = !isFamilys;
                isAllperson = isFamilys ? false : true;
            }
        } else if (type == TYPE_WHICH_ALLPERSON) {
            isAllperson = true;
            if (isAllperson) {
                isSelf = !isAllperson;
                isFamilys = isAllperson ? false : true;
            }
        }
        ivSelf.setImageResource(isSelf ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivFamilys.setImageResource(isFamilys ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
        ivAllPerson.setImageResource(isAllperson ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_commentsetting;
    }

    @Override
    public void onLoadSuccess(Object o, boolean success) {
        // Finishing only here means the screen stays open after a failure.
        XMToast.makeText("设置成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        XMToast.makeText("设置失败", Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public CommentSettingPresenter createPresenter() {
        return new CommentSettingPresenter();
    }

}
