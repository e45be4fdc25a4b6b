/*
 * Screen for editing the user's profile: on create it asks the presenter for the current user
 * info, then lets the user pick a gender from a bottom dialog and a new avatar through the photo
 * picker, and finally submits name, avatar, gender and signature. The fields gender, avatar, name
 * and signature hold the pending values. They are seeded by onLoadSuccess, then overwritten by the
 * gender dialog, the upload callback and goCommit. A picked image is uploaded at once, so the save
 * sends the uploaded link rather than a local path. After a successful save it posts a
 * ModifyDataEvent through EventBus and closes.
 */
package com.jalrodex.xiaopa.main.mine.modifydata;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.UserConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModifyDataActivity extends BaseMvpActivity<IModifyDataView, ModifyDataPresenter> implements IModifyDataView, View.OnClickListener {

    /**
     * Passed to startActivityForResult by changeAvatar and matched in onActivityResult, so only
     * the picker's result is handled there.
     */
    public static final int REQUEST_SEC_PICTURE = 0x001;
    private LinearLayout llModifyAvatar;
    private EditText etName;
    private EditText etDesc;
    private RoundedImageView rivAvatar;
    private TextView tvGender;
    private TextView tvCopy;
    private LinearLayout llModifyGender;
    private LinearLayout llKidId;
    private TextView tvId;
    private TextView tvCommit;
    /**
     * Gender code, "1" for male and "2" for female, as set by the dialog and read back in
     * onLoadSuccess.
     */
    private String gender;
    /**
     * Avatar link sent on save; it starts as the server's value and is replaced by the link from
     * onUploadImageSuc.
     */
    private String avatar;
    private String name;
    private String signature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editkid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("修改资料");
        llModifyAvatar = findViewById(R.id.ll_new_kid_avatar);
        llModifyAvatar.setOnClickListener(this);
        rivAvatar = findViewById(R.id.riv_avatar);
        etName = findViewById(R.id.et_new_kid_nickname);
        llModifyGender = findViewById(R.id.ll_gener);
        llModifyGender.setOnClickListener(this);
        tvGender = findViewById(R.id.tv_new_kid_gender);
        llKidId = findViewById(R.id.ll_kid_id);
        tvId = findViewById(R.id.tv_kid_id);
        tvCopy = findViewById(R.id.tv_new_kid_copy);
        tvCopy.setOnClickListener(this);
        etDesc = findViewById(R.id.et_desc);
        tvCommit = findViewById(R.id.tv_new_kid_submit);
        tvCommit.setOnClickListener(this);
        // The user info is requested only after every view is bound, because onLoadSuccess writes
        // into those views.
        presenter.requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The four ids handled here are the only views registered with this listener in initView.
        switch (v.getId()) {
            case R.id.ll_new_kid_avatar:
                changeAvatar();
                break;
            case R.id.ll_gener:
                showGenderDialog();
                break;
            case R.id.tv_new_kid_copy:
                goCopy();
                break;
            case R.id.tv_new_kid_submit:
                goCommit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press asks for confirmation instead of leaving; super.onBackPressed is not called,
        // so the screen closes only through the positive button, and the negative button merely
        // dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您是否放弃修改?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModifyDataActivity.this.finish();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Either text field being empty shows a toast and returns without a request; gender and avatar
     * are not checked and go as currently held.
     */
    private void goCommit() {
        name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            XMToast.makeText("请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        signature = etDesc.getText().toString();
        if (TextUtils.isEmpty(signature)) {
            XMToast.makeText("请输入用户签名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Name and signature come from the edit texts, while avatar and gender come from fields
        // set earlier by the load, the upload or the dialog.
        presenter.requestModifyData(name, avatar, gender, signature);
    }

    @Override
    public void modifySuc() {
        // Only avatar and name travel in the event, so subscribers learn nothing about gender or
        // signature changes.
        EventBus.getDefault().post(new ModifyDataEvent(avatar, name));
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void goCopy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same UserConfig id that onLoadSuccess shows in tvId.
        cm.setText(UserConfig.getUserId());
        XMToast.makeText("复制成功", Toast.LENGTH_SHORT).show();
    }

    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created empty and given a custom view later; window animation and bottom
        // gravity make it appear as a picker at the bottom of the screen.
        final AlertDialog genderDialog = builder.create();
        genderDialog.getWindow().setWindowAnimations(R.style.Animation_DialogPicker);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Touches outside the dialog do not close it; a gender choice dismisses it.
        genderDialog.setCanceledOnTouchOutside(false);
        View genderView = LayoutInflater.from(this).inflate(R.layout.dialog_gender, null, false);
        TextView tvMale = genderView.findViewById(R.id.tv_male);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code and label are set together so the shown text matches the value that
                // goCommit submits.
                gender = "1";
                tvGender.setText("男");
                if (genderDialog != null) {
                    genderDialog.dismiss();
                }
            }
        });
        TextView tvFemale = genderView.findViewById(R.id.tv_female);
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "2";
                tvGender.setText("女");
                if (genderDialog != null) {
                    genderDialog.dismiss();
                }
            }
        });
        // Zero spacing lets the custom layout fill the dialog to its edges.
        genderDialog.setView(genderView, 0, 0, 0, 0);
        genderDialog.show();
    }

    private void changeAvatar() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Extras ask the picker for one image with cropping enabled.
        int maxNum = 1;
        intent.putExtra("max_num", maxNum);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_SEC_PICTURE);
    }

    @NonNull
    @Override
    public ModifyDataPresenter createPresenter() {
        return new ModifyDataPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, leaving the current avatar unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEC_PICTURE) {
            List<String> result = data.getStringArrayListExtra("extra_result");
            // A missing or empty list means nothing was picked, so no upload starts.
            if (result == null || result.isEmpty()) {
                return;
            }
            // Only the first path is used, matching max_num of 1; the avatar field changes only
            // when onUploadImageSuc arrives after the upload.
            String imgPath = result.get(0);
            presenter.upLoadImg(imgPath);
        }
    }

    @Override
    public void onLoadSuccess(UserInfoBean bean, boolean isRefresh) {
        if (bean != null) {
            gender = bean.getUser().getGender();
            avatar = bean.getUser().getAvatar();
            Picasso.with(this).load(bean.getUser().getAvatar()).centerCrop().fit().into(rivAvatar);
            name = bean.getUser().getName();
            etName.setText(bean.getUser().getName());
            tvGender.setText(bean.getUser().getGender().equals("1") ? "男" : "女");
            tvId.setText(UserConfig.getUserId());
            etDesc.setText(bean.getUser().getSignature());
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onUploadImageSuc(String imageLink) {
        // Replaces the pending avatar with the uploaded link, so the next save sends this link and
        // the view shows the new image.
        avatar = imageLink;
        Picasso.with(this).load(imageLink).centerCrop().fit().into(rivAvatar);
    }
}
