/*
 * Binds a phone number to a third-party login whose type, openId, name and avatarUrl arrive as
 * query parameters. The next-step button is enabled only while both the phone and code fields are
 * non-empty, and a countdown blocks repeated code requests. Pressing next asks the presenter
 * whether the number is registered. If it is, the phone is bound, and success saves the user id
 * and sign, posts a LoginEvent and restarts the main screen. If it is not, every value is
 * forwarded to the register route. The area code starts at 86 and changes when CityListActivity
 * posts a selection.
 */
package com.jalrodex.xiaopa.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.city_only.CityListActivity;
import com.jalrodex.xiaopa.city_only.CityOnlySelectedEvent;
import com.jalrodex.xiaopa.util.OnTextChangeListener;
import com.jalrodex.xiaopa.util.UserConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UI Description:绑定手机号
 */

public class BindPhoneActivity extends BaseMvpActivity<IBindPhoneView, BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {

    private final String TAG = BindPhoneActivity.class.getSimpleName();
    private EditText etPhone;
    private EditText etCode;
    private TextView tvRequestVerify;
    private TextView tvNextStep;
    private String code;
    private String phone;
    private String thirdpartType;
    private String openId;
    private String name;
    private String avatarUrl;
    private CountDownTimer countDownTimer;
    private final int TIME_COUNT_MAX = 32000;
    private final int TIME_COUNT_PER = 1000;
    /**
     * Set once a code request has been sent, so reInitVerify shows the retry label instead of the
     * initial one.
     */
    private boolean isClickVerify;
    private TextView tvAreaCode;
    /**
     * Holds the area code without the plus sign. The value 86 also turns on the 11-digit length
     * check.
     */
    private String countryCode = "86";
    /**
     * isPhone and isCode record whether each field is non-empty. Both watchers read the pair, so
     * editing either field can enable or disable the next-step button.
     */
    private boolean isPhone = false;
    private boolean isCode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @NonNull
    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
        // Registration lasts until onDestroy, so the event posted while CityListActivity is on top
        // still reaches onEvent.
        EventBus.getDefault().register(this);
        thirdpartType = getQueryParameter("type");
        openId = getQueryParameter("openId");
        name = getQueryParameter("name");
        avatarUrl = getQueryParameter("avatarUrl");
        initView();
    }

    private void initView() {
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        tvAreaCode.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone_number);
        etPhone.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isPhone = false;
                } else {
                    isPhone = true;
                }
                if (isPhone && isCode) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
        etCode = (EditText) findViewById(R.id.et_verify);
        etCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isCode = false;
                } else {
                    isCode = true;
                }
                if (isPhone && isCode) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
        tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
        tvRequestVerify.setText("获取验证");
        tvRequestVerify.setOnClickListener(this);
        tvNextStep = (TextView)findViewById(R.id.tv_bind_phone);
        tvNextStep.setOnClickListener(this);
        // Runs for 32000 ms in 1000 ms steps. Each tick keeps the button disabled and shows the
        // whole seconds left minus one, so 31500 ms left shows 30s.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000 - 1) + "s");
            }

            @Override
            public void onFinish() {
                reInitVerify();
            }
        };
    }

    /**
     * Enables the request button again, with a label that depends on whether a code was requested
     * before.
     */
    private void reInitVerify() {
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestVerifySuc(Object response) {

    }

    @Override
    public void onBindPhoneSuc(LoginBean response) {
        // The sign is saved in UserConfig and also given to the shared HttpConnection.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        // NEW_TASK together with CLEAR_TASK clears the existing task, so the back button cannot
        // return to this binding screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area_code:
                goChooseArea();
                break;
            case R.id.tv_request_verify:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = etPhone.getText().toString().trim();
                // The length is checked only for area code 86, which needs exactly 11 characters
                // after trimming. Other area codes accept any non-empty input.
                if ("86".equals(countryCode) && phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Preferences.putString("phone", phone);
                presenter.requestVerify(phone);
                // The countdown starts as soon as the request is issued, not when it succeeds,
                // because onRequestVerifySuc does nothing.
                countDownTimer.start();
                isClickVerify = true;
                break;
            case R.id.tv_bind_phone:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Phone and code are kept in fields because checkRegisterSuc uses them later,
                // either to bind or to build the register link.
                phone = etPhone.getText().toString().trim();
                if ("86".equals(countryCode) && phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                code = etCode.getText().toString().trim();
                presenter.requestIsRegister(phone, code);
                // After submitting, the countdown stops and the request button is enabled again at
                // once.
                countDownTimer.cancel();
                reInitVerify();
                break;
        }
    }

    @Override
    public void checkRegisterSuc(CheckRegisterBean bean) {
        // An isReg of 1 binds directly with the current area code. Any other value sends the user
        // to registration.
        if (bean.getIsReg() == 1) {//注册过了
            presenter.bindPhone(thirdpartType, openId, phone, code, name, avatarUrl, countryCode);
        } else {//没注册
            // Each value is URI-encoded, so characters such as & or spaces in a name cannot split
            // the query string.
            String link = "jalrodex://register" + "?type=" + Uri.encode(thirdpartType)
                    + "&openId=" + Uri.encode(openId)
                    + "&phone=" + Uri.encode(phone)
                    + "&code=" + Uri.encode(code)
                    + "&name=" + Uri.encode(name)
                    + "&avatarUrl=" + Uri.encode(avatarUrl)
                    + "&countryCode=" + Uri.encode(countryCode);
            UriDispatcher.getInstance().dispatch(this, link);
        }
    }

    /**
     * Delivered on the main thread because it updates tvAreaCode. The label adds a leading plus,
     * so 44 is shown as +44.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityOnlySelectedEvent event) {
        countryCode = event.code;
        tvAreaCode.setText("+" + event.code);
    }

    private void goChooseArea() {
        Intent intent = new Intent(this, CityListActivity.class);
        startActivity(intent);
    }

}
