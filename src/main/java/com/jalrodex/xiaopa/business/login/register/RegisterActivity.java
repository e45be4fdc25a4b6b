/*
 * Collects a new user's profile and submits it either as a fresh registration or as a phone
 * binding for a third-party login, depending on whether an openId came with the launch parameters.
 * onCreate reads phone, code, country code and any third-party name, avatar and openId from the
 * launching URI, then wires the click handlers. Gender and enrolment year come from local pickers,
 * identity and school arrive as EventBus events from other screens, and the avatar is uploaded as
 * soon as it is picked. Submit checks every field and calls RegisterPresenter, and either success
 * callback stores the session and restarts at the main screen.
 */
package com.jalrodex.xiaopa.business.login.register;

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
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyActivity;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyEvent;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolActivity;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolEvent;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements
        IRegisterView, View.OnClickListener {
    private final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Request code given to startActivityForResult for the photo picker and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;
    private FrameLayout flAvatar;
    private RoundedImageView ivAvatar;
    private TextView tvSubmit;
    private EditText etNickname;
    private TextView tvGender;
    private LinearLayout llItemGender;
    private LinearLayout llItemSchool;
    private LinearLayout llIdentify;
    private TextView tvIdentity;
    private TextView tvSchool;
    private LinearLayout llItemSchoolYear;
    private TextView tvSchoolYear;

    // 参数
    private String phone;
    /**
     * These submission values are filled from the launch URI or by pickers and events; submit
     * blocks while gender, type, schoolId or schoolYear is empty.
     */
    private String code;
    private String name;
    private String gender;
    /**
     * Identity type from ChooseIdentifyEvent; the school item refuses to open until it is set,
     * because the school screen is given this type.
     */
    private String type;
    private String schoolId;
    private String schoolYear;
    private String countryCode;

    // 三方登录
    private String thirdType;
    /**
     * A non-empty openId switches submission from register to bind.
     */
    private String openId;
    /**
     * Starts as the third-party avatar URL if one was given and is replaced by the server URL
     * after an upload; submit requires it to be non-empty.
     */
    private String imgUrl;

    private final String CLIENT_PHONE = "000-00000000";
    private TextView tvClientService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    @NonNull
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        // Registered here and unregistered in onDestroy, so identity and school events reach this
        // screen while it is alive.
        EventBus.getDefault().register(this);

        // Values come from the launching URI's query; openId later decides which request submit
        // sends, while name and avatarUrl only prefill the form.
        phone = getQueryParameter("phone");
        code = getQueryParameter("code");
        thirdType = getQueryParameter("type");
        countryCode = getQueryParameter("countryCode");
        openId = getQueryParameter("openId");
        name = getQueryParameter("name");
        imgUrl = getQueryParameter("avatarUrl");

        flAvatar = (FrameLayout) findViewById(R.id.fl_register_avatar);
        flAvatar.setOnClickListener(this);

        ivAvatar = (RoundedImageView) findViewById(R.id.iv_register_avatar);
        // A third-party avatar is shown and also counts as the chosen avatar, so the user need not
        // upload one.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(this).load(imgUrl).centerCrop().fit().into(ivAvatar);
        }
        etNickname = (EditText) findViewById(R.id.et_register_nickname);
        // A third-party name prefills the nickname, which the user can still edit.
        if (!TextUtils.isEmpty(name)) {
            etNickname.setText(name);
        }
        //客服电话
        tvClientService = (TextView) findViewById(R.id.tv_client_service);
        tvClientService.setOnClickListener(this);
        llItemGender = (LinearLayout) findViewById(R.id.ll_item_gender);
        llItemGender.setOnClickListener(this);
        tvGender = (TextView) findViewById(R.id.tv_register_gender);

        llItemSchool = (LinearLayout) findViewById(R.id.ll_item_school);
        llItemSchool.setOnClickListener(this);

        llIdentify = (LinearLayout) findViewById(R.id.ll_item_identify);
        tvIdentity = (TextView) findViewById(R.id.tv_register_identify);
        llIdentify.setOnClickListener(this);

        tvSchool = (TextView) findViewById(R.id.tv_register_school);
        llItemSchoolYear = (LinearLayout) findViewById(R.id.ll_item_school_year);
        llItemSchoolYear.setOnClickListener(this);
        tvSchoolYear = (TextView) findViewById(R.id.tv_register_school_year);
        tvSubmit = (TextView) findViewById(R.id.tv_register_submit);
        tvSubmit.setOnClickListener(this);
    }


    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // The server URL is stored before the preview loads, so submit accepts the avatar even if
        // showing the local file fails.
        this.imgUrl = imgUrl;
        try {
            // The preview uses the local file that was uploaded rather than the returned URL, so
            // nothing is downloaded.
            Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegisterSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        // 保存 userId 和 sign 到本地和网络连接里
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        // 通知其他界面登录成功
        EventBus.getDefault().post(new LoginEvent(response));

        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen cannot
        // return to registration or login, and finish closes this screen as well.
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void bindPhoneSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        // 保存 userId 和 sign 到本地和网络连接里
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        // 通知其他界面登录成功
        EventBus.getDefault().post(new LoginEvent(response));

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; every listener set in onCreate routes here.
        switch (view.getId()) {
            case R.id.fl_register_avatar:
                selectImage();
                break;
            case R.id.ll_item_gender:
                showGenderDialog();
                break;
            case R.id.ll_item_identify:
                // 跳转选择身份界面
                Intent chooseIntent = new Intent(this, ChooseIdentifyActivity.class);
                // The chosen identity comes back through onEvent(ChooseIdentifyEvent), not as an
                // activity result.
                startActivity(chooseIntent);
                break;
            case R.id.ll_item_school:

                // 判断是否已经选择身份
                if (TextUtils.isEmpty(type)) {
                    XMToast.makeText("请选择身份", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 跳转选择学校界面
                Intent schoolIntent = new Intent(this, ChooseSchoolActivity.class);
                // The school screen receives the identity type under studentType; its choice
                // returns through onEvent(ChooseSchoolEvent).
                schoolIntent.putExtra("studentType", type);
                startActivity(schoolIntent);
                break;
            case R.id.ll_item_school_year:
                onYearMonthDayPicker(view);
                break;
            case R.id.tv_register_submit:
                // 判断条件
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

                // Without an openId this is a phone registration; with one, the third-party
                // account is bound to the phone, passing the identity type as studentType and
                // thirdType as type.
                if (TextUtils.isEmpty(openId)) {
                    // 注册并登录
                    presenter.register(phone, code, imgUrl, nickname, gender, schoolId, schoolYear, type, countryCode);
                } else {
                    // 绑定手机号登录
                    presenter.bind(phone, code, imgUrl, nickname, gender, schoolId, schoolYear, type, thirdType, openId, countryCode);
                }
                break;
            case R.id.tv_client_service:
                goCallClient();

                break;
        }
    }

    private void goCallClient() {
        //封装一个拨打电话的intent，并且将电话号码包装成一个Uri对象传入
        Intent phoneIntent = new Intent();
        // Builds a tel URI from CLIENT_PHONE; ACTION_CALL places the call directly instead of only
        // opening the dialer.
        phoneIntent.setData(Uri.parse("tel://" + CLIENT_PHONE));

        //设置动作
        phoneIntent.setAction(Intent.ACTION_CALL);
        startActivity(phoneIntent);
    }

    private void showGenderDialog() {

        // The dialog is created first and its layout set afterwards, so the final reference exists
        // for the option listeners that dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog genderDialog;
        genderDialog = builder.create();
        // The window is anchored to the bottom with a custom animation, and touches outside do not
        // close it, so a choice or Back is needed.
        genderDialog.getWindow().setWindowAnimations(R.style.Animation_DialogPicker);
        genderDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        genderDialog.setCanceledOnTouchOutside(false);
        View genderView = LayoutInflater.from(this).inflate(R.layout.dialog_gender, null, false);
        TextView tvMale = (TextView) genderView.findViewById(R.id.tv_male);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is stored as a code, 1 here and 2 for female, while the label shows the
                // text.
                gender = "1";
                tvGender.setText("男");
                if (null != genderDialog) {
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
                if (null != genderDialog) {
                    genderDialog.dismiss();
                }
            }
        });

        // Zero spacing on all four sides lets the inflated layout fill the dialog window.
        genderDialog.setView(genderView, 0, 0, 0, 0);
        genderDialog.show();
    }

    /**
     * 选择身份
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseIdentifyEvent event) {
        // Delivered on the main thread whichever screen posts it; the label shows the name while
        // type keeps the code that submit sends.
        tvIdentity.setText(event.name);
        type = event.type;
    }

    /**
     * 选择学校
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseSchoolEvent event) {
        // Same pattern for school: the name for display, the id for submission.
        tvSchool.setText(event.schoolName);
        schoolId = event.schoolId;
    }

    public void onYearMonthDayPicker(View view) {
        NumberPicker picker = new NumberPicker(this);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Offers years from 2000 through the current year, preselecting the current one.
        picker.setRange(2000, year);
        picker.setSelectedItem(year);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Picking 2015, for example, shows 2015 with the year suffix and stores the plain
                // string 2015 for submission.
                tvSchoolYear.setText(item + "年");
                schoolYear = item;
            }
        });

        picker.show();
    }


    private void selectImage() {
        // 选图后裁剪
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // 限制选1张图
        intent.putExtra("max_num", 1);
        // 是否裁剪
        intent.putExtra("extra_is_crop", true);
        // The result arrives in onActivityResult under REQUEST_CODE_TAKE_PICTURE.
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving any earlier avatar in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    //获取被选择的图片列表
                    List<String> pathList = data.getStringArrayListExtra("extra_result");
                    // Returns without uploading when the picker sends no paths; otherwise only the
                    // first path is used, matching the one-image limit.
                    if (pathList == null || pathList.isEmpty()) {
                        return;
                    }
                    String path = pathList.get(0);
                    // The upload starts right away; the URL reaches imgUrl later through
                    // onUpLoadImgSuc.
                    presenter.upLoadImg(path);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
