/*
 * Lets the user edit their profile. It loads the current user info through ModifyDataPresenter,
 * fills the form, and sends name, avatar, gender and signature back when the user submits. The
 * fields gender, avatar, name and signature hold the values for the save request: onLoadSuccess
 * seeds them, the gender dialog and an avatar upload overwrite them, and goCommit reads name and
 * signature from the inputs. Picking an avatar opens PhotoPickerActivity, uploads the chosen file,
 * and uses the returned URL as the avatar. After a successful save it posts a ModifyDataEvent on
 * the EventBus and closes.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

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
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModifyDataActivity extends BaseMvpActivity<IModifyDataView, ModifyDataPresenter> implements IModifyDataView, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    public static final int REQUEST_SEC_PICTURE = 1;
    private LinearLayout llModifyAvatar;
    private RoundedImageView rivAvatar;
    private EditText etName;
    private LinearLayout llModifyGender;
    private TextView tvGender;
    private LinearLayout llKidId;
    private TextView tvId;
    private TextView tvCopy;
    private EditText etDesc;
    private TextView tvCommit;
    /**
     * Gender code "1" or "2", as set by the dialog and read in onLoadSuccess; null until one of
     * them sets it.
     */
    private String gender;
    /**
     * Remote image URL, taken from the loaded profile or from an upload result, and sent unchanged
     * in the save request.
     */
    private String avatar;
    private String signature;
    private String name;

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
        llModifyAvatar = (LinearLayout) findViewById(R.id.ll_new_kid_avatar);
        llModifyAvatar.setOnClickListener(this);
        rivAvatar = (RoundedImageView) findViewById(R.id.riv_avatar);

        etName = (EditText) findViewById(R.id.et_new_kid_nickname);

        llModifyGender = (LinearLayout) findViewById(R.id.ll_gener);
        llModifyGender.setOnClickListener(this);
        tvGender = (TextView) findViewById(R.id.tv_new_kid_gender);

        llKidId = (LinearLayout) findViewById(R.id.ll_kid_id);
        tvId = (TextView) findViewById(R.id.tv_kid_id);
        tvCopy = (TextView) findViewById(R.id.tv_new_kid_copy);
        tvCopy.setOnClickListener(this);

        etDesc = (EditText) findViewById(R.id.et_desc);
        tvCommit = (TextView) findViewById(R.id.tv_new_kid_submit);
        tvCommit.setOnClickListener(this);

        // The user info is requested only after every view is found, because onLoadSuccess writes
        // into them.
        presenter.requestUserInfo();
    }

    @Override
    public void onClick(View v) {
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

    /**
     * super is not called, so back leaves the screen only through the confirm button; cancel just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您是否放弃修改?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Name is checked before signature, so an empty name shows only the name prompt; avatar and
     * gender are sent without any check.
     */
    private void goCommit() {
        name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            XMToast.makeText("请输入姓名", Toast.LENGTH_SHORT).show();
        } else {
            signature = etDesc.getText().toString();
            if (TextUtils.isEmpty(signature)) {
                XMToast.makeText("请输入用户签名", Toast.LENGTH_SHORT).show();
            } else {
                presenter.requestModifyData(name, avatar, gender, signature);
            }
        }
    }

    @Override
    public void modifySuc() {
        // Posts the avatar and name that were just saved, so subscribers can update without
        // reloading.
        EventBus.getDefault().post(new ModifyDataEvent(avatar, name));
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void goCopy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same user id that onLoadSuccess shows in tvId.
        cm.setText(UserConfig.getUserId());
        XMToast.makeText("复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a bottom-aligned gender picker that a tap outside does not close; each choice sets
     * the code and its label, then dismisses the dialog.
     */
    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog genderDialog = builder.create();
        genderDialog.getWindow().setWindowAnimations(R.style.Animation_DialogPicker);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        genderDialog.setCanceledOnTouchOutside(false);
        View genderView = LayoutInflater.from(this).inflate(R.layout.dialog_gender, null, false);
        TextView tvMale = (TextView) genderView.findViewById(R.id.tv_male);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the code that onLoadSuccess shows as 男; "2" below is shown as 女.
                gender = "1";
                tvGender.setText("男");
                if (genderDialog != null) {
                    genderDialog.dismiss();
                }
            }
        });
        TextView tvFemale = (TextView) genderView.findViewById(R.id.tv_female);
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
        // Zero spacing lets the inflated layout fill the dialog window.
        genderDialog.setView(genderView, 0, 0, 0, 0);
        genderDialog.show();
    }

    private void changeAvatar() {
        Intent intent = new Intent(ModifyDataActivity.this, PhotoPickerActivity.class);
        // Asks the picker for a single photo with cropping; the chosen path comes back under
        // extra_result.
        intent.putExtra("max_num", 1);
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
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEC_PICTURE) {
                List<String> path = data.getStringArrayListExtra("extra_result");
                // Only an OK result with at least one path triggers an upload, and only the first
                // path is used.
                if (path != null && !path.isEmpty()) {
                    String imgPath = path.get(0);
                    presenter.upLoadImg(imgPath);

                }
            }
        }
    }

    @Override
    public void onLoadSuccess(UserInfoBean bean, boolean fromCache) {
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

    /**
     * Replaces the avatar only once the upload succeeds; the server profile changes only when the
     * form is submitted.
     */
    @Override
    public void onUploadImageSuc(String imageLink) {
        avatar = imageLink;
        Picasso.with(this).load(imageLink).centerCrop().fit().into(rivAvatar);
    }
}
