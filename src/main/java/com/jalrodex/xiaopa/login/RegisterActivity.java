/*
 * Collects a new user's profile (avatar, nickname, gender, identity, school and enrollment year)
 * and submits it in one of two ways: as a plain phone registration, or, when an openId came in
 * with the launching URI, as a bind of that third-party account to the phone. onCreate reads
 * phone, code, country code, third-party type, openId, a prefilled name and an avatar URL from
 * query parameters. Identity and school are picked in other activities and come back as EventBus
 * events, so the activity registers on the bus in onCreate and unregisters in onDestroy. Gender
 * and year come from in-place pickers, and the avatar comes from the photo picker followed by an
 * upload through the presenter. On success the user id and sign are stored, a LoginEvent is
 * posted, and the main screen replaces the whole task.
 */
package com.jalrodex.xiaopa.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.picker.wheelpicker.picker.NumberPicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.UserConfig;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements IRegisterView, View.OnClickListener {
    private final String TAG = "RegisterActivity";
    /**
     * Request code passed to startActivityForResult in selectImage and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    /**
     * Number dialed by goCallClient through a tel URI.
     */
    private final String CLIENT_PHONE = "0000-00000000";

    private FrameLayout flAvatar;
    private RoundedImageView ivAvatar;
    private EditText etNickname;
    private TextView tvGender, tvSchool, tvSubmit, tvClientService, tvIdentity, tvSchoolYear;
    private LinearLayout llItemGender, llItemSchool, llIdentify, llItemSchoolYear;
    private String phone;
    private String code;
    private String thirdType;
    private String openId;
    /**
     * Server URL of the avatar. It starts as the avatarUrl query parameter and is replaced by each
     * successful upload in onUpLoadImgSuc. Submit refuses while it is empty.
     */
    private String imgUrl;
    private String name, countryCode;
    /**
     * Stays null until a choice is made in showGenderDialog, which is its only writer.
     */
    private String gender;//1--男 2--女
    /**
     * Written only by the ChooseSchoolEvent handler.
     */
    private String schoolId;
    /**
     * Year string from the picker, for example "2015", sent without the display suffix.
     */
    private String schoolYear;
    /**
     * Identity value from ChooseIdentifyEvent. It is required before the school chooser opens and
     * is later sent as studentType.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("注册");
        // Registered before the identity and school choosers can be opened, so their events find
        // this subscriber. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        phone = getQueryParameter("phone");
        code = getQueryParameter("code");

        // A non-empty openId switches submit from register to bind.
        thirdType = getQueryParameter("type");
        countryCode = getQueryParameter("countryCode");
        openId = getQueryParameter("openId");
        name = getQueryParameter("name");
        imgUrl = getQueryParameter("avatarUrl");

        flAvatar = findViewById(R.id.fl_register_avatar);
        flAvatar.setOnClickListener(this);

        ivAvatar = findViewById(R.id.iv_register_avatar);
        // A prefilled avatar URL also counts as the avatar for submit, so the user need not pick
        // one unless they want to change it.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(this).load(imgUrl).centerCrop().fit().into(ivAvatar);
        }

        etNickname = findViewById(R.id.et_register_nickname);
        if (!TextUtils.isEmpty(name)) {
            etNickname.setText(name);
        }

        tvClientService = findViewById(R.id.tv_client_service);
        tvClientService.setOnClickListener(this);

        llItemGender = findViewById(R.id.ll_item_gender);
        llItemGender.setOnClickListener(this);
        tvGender = findViewById(R.id.tv_register_gender);

        llItemSchool = findViewById(R.id.ll_item_school);
        llItemSchool.setOnClickListener(this);
        llIdentify = findViewById(R.id.ll_item_identify);
        tvIdentity = findViewById(R.id.tv_register_identify);
        llIdentify.setOnClickListener(this);
        tvSchool = findViewById(R.id.tv_register_school);

        llItemSchoolYear = findViewById(R.id.ll_item_school_year);
        llItemSchoolYear.setOnClickListener(this);
        tvSchoolYear = findViewById(R.id.tv_register_school_year);

        tvSubmit = findViewById(R.id.tv_register_submit);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Runs when the presenter's upload succeeds. It keeps the server URL for submission but
     * previews the local file at imgPath. imgUrl is assigned before the load, so submit can
     * proceed even if the preview throws.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        this.imgUrl = imgUrl;
        try {
            Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
        } catch (Exception e) {
        }
    }

    /**
     * Saves the user id and sign, puts the sign on the shared HttpConnection, and posts a
     * LoginEvent for subscribers. It then opens the main route and finishes this screen.
     */
    @Override
    public void onRegisterSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        // NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task, removing the
        // login and register screens from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Takes the same steps as onRegisterSuc, reached through the bind path when an openId was
     * supplied.
     */
    @Override
    public void bindPhoneSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_register_avatar:
                selectImage();
                break;
            case R.id.ll_item_gender:
                showGenderDialog();
                break;
            case R.id.ll_item_identify:
                Intent chooseIdentity = new Intent(this, ChooseIdentifyActivity.class);
                startActivity(chooseIdentity);
                break;
            case R.id.ll_item_school:
                // The school list depends on the chosen identity, so an identity must be set
                // first. Its value is passed to the chooser as studentType.
                if (TextUtils.isEmpty(type)) {
                    XMToast.makeText("请选择身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, ChooseSchoolActivity.class);
                intent.putExtra("studentType", type);
                startActivity(intent);
                break;
            case R.id.ll_item_school_year:
                // The view argument is passed but not read by the picker method.
                onYearMonthDayPicker(view);
                break;
            case R.id.tv_register_submit:
                // Checks run in this order: nickname, gender, identity, school, year, avatar. The
                // first missing one stops submission with a toast. For example, with only nickname
                // and gender set, the user sees the identity prompt.
                if (TextUtils.isEmpty(etNickname.getText())) {
                    XMToast.makeText("请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    XMToast.makeText("请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(type)) {
                    XMToast.makeText("请选择你的身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(schoolId)) {
                    XMToast.makeText("请选择学校", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(schoolYear)) {
                    XMToast.makeText("请选择入学年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    XMToast.makeText("请选择头像", Toast.LENGTH_SHORT).show();
                    return;
                }

                String nickname = etNickname.getText().toString().trim();
                // Without an openId this is a new phone registration. With one, the presenter's
                // bind also sends the third-party type, openId and country code from the launching
                // URI.
                if (TextUtils.isEmpty(openId)) {
                    presenter.register(phone, code, imgUrl, nickname, gender, schoolId, schoolYear, type);
                } else {
                    presenter.bind(phone, code, imgUrl, nickname, gender, schoolId, schoolYear, type, thirdType, openId, countryCode);
                }

                break;
            case R.id.tv_client_service:
                goCallClient();
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, and on Android this
     * needs the CALL_PHONE permission.
     */
    private void goCallClient() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel://" + CLIENT_PHONE));
        intent.setAction(Intent.ACTION_CALL);
        startActivity(intent);
    }

    /**
     * Builds a bottom-anchored dialog from dialog_gender with its own window animation. Each
     * option writes gender as "1" or "2", shows the matching label, and dismisses the dialog.
     */
    private void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog genderDialog = builder.create();
        genderDialog.getWindow().setWindowAnimations(R.style.Animation_DialogPicker);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Taps outside leave the dialog open, so it closes by picking an option or by cancelling.
        genderDialog.setCanceledOnTouchOutside(false);

        View genderView = LayoutInflater.from(this).inflate(R.layout.dialog_gender, null, false);

        TextView tvMale = genderView.findViewById(R.id.tv_male);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The zero spacing makes the inflated layout fill the dialog without the default padding.
        genderDialog.setView(genderView, 0, 0, 0, 0);
        genderDialog.show();
    }

    /**
     * Delivered on the main thread, so the label can be updated directly. event.type becomes the
     * value that the school chooser and submit check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseIdentifyEvent event) {
        tvIdentity.setText(event.name);
        type = event.type;
    }

    /**
     * Also on the main thread. The school name is only displayed, and schoolId is what gets
     * submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseSchoolEvent event) {
        tvSchool.setText(event.schoolName);
        schoolId = event.schoolId;
    }

    /**
     * Offers years from 2000 up to the current calendar year, with the current year preselected.
     */
    public void onYearMonthDayPicker(View v) {
        NumberPicker picker = new NumberPicker(this);
        Calendar calendar = Calendar.getInstance();
        picker.setRange(2000, calendar.get(Calendar.YEAR));
        picker.setSelectedItem(calendar.get(Calendar.YEAR));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, final String year) {
                // The label adds the year suffix, while schoolYear keeps only the picked string.
                tvSchoolYear.setText(year + "年");
                schoolYear = year;
            }
        });
        picker.show();
    }

    /**
     * Asks the picker for a single image with cropping. The result comes back under
     * REQUEST_CODE_TAKE_PICTURE.
     */
    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the previous avatar and imgUrl stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> paths = data.getStringArrayListExtra("extra_result");
                    // Only the first path is uploaded. A missing or empty list does nothing. The
                    // upload result reaches onUpLoadImgSuc or onError.
                    if (paths != null && !paths.isEmpty()) {
                        String imgPath = paths.get(0);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
