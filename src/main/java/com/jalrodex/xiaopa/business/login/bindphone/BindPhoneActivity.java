/*
 * Binds a phone number to a third-party login whose type, openId, name and avatarUrl arrive as
 * query parameters. The area code defaults to 86 and changes when CityListActivity posts a
 * CountryOnlySelectedEvent. Requesting a code checks the number, stores it, asks the presenter to
 * send a code, and starts a 30-second lockout on the button. Binding first asks the presenter
 * whether the number is registered. checkRegisterSuc then binds through the presenter, ending in
 * onBindPhoneSuc, or opens the register route with every collected value.
 */
package com.jalrodex.xiaopa.business.login.bindphone;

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
import com.jalrodex.xiaopa.business.countries.CityListActivity;
import com.jalrodex.xiaopa.business.countries.CountryOnlySelectedEvent;
import com.jalrodex.xiaopa.business.login.register.CheckRegisterBean;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseMvpActivity<IBindPhoneView, BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {
    private final String TAG = BindPhoneActivity.class.getSimpleName();
    /**
     * The lockout runs 30000 ms in total and ticks every 1000 ms.
     */
    private final int TIME_COUNT_MAX = 30 * 1000;
    private final int TIME_COUNT_PER = 1 * 1000;
    private TextView tvAreaCode;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvRequestVerify;
    private TextView tvNextStep;
    private String phone;
    private String code;
    private String thirdpartType;
    private String openId;

    /**
     * isPhone and isCode track whether each field is non-empty; the bind button is enabled only
     * while both are true.
     */
    private boolean isPhone = false;
    private boolean isCode = false;

    private CountDownTimer countDownTimer;

    private boolean isClickVerify;

    private String name;
    private String avatarUrl;

    /**
     * Also switches the 11-digit length check on or off, since that check applies only when the
     * code is "86".
     */
    private String countryCode = "86";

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
        // Registered for the whole activity lifetime, not just while visible, because the area
        // pick is posted while CityListActivity is on top; it is unregistered in onDestroy.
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
        // Each watcher updates its own flag, then recomputes the button state from both flags, so
        // typing in either field can enable or disable it.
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
        tvNextStep = (TextView) findViewById(R.id.tv_bind_phone);
        tvNextStep.setOnClickListener(this);


        // The label shows whole seconds minus one. For example, a tick with 29500 ms left gives
        // 29500/1000 - 1 = 28, so it reads 28s. The button stays disabled until onFinish.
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
     * Re-enables the button and picks its label: the retry text once a code has been requested,
     * the first-request text otherwise.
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
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onRequestVerifySuc(Object response) {

    }

    @Override
    public void onBindPhoneSuc(LoginBean response) {
        // The returned user id and sign are saved to UserConfig and also set on the shared
        // HttpConnection.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());

        EventBus.getDefault().post(new LoginEvent(response));
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so Back from the
        // main screen cannot return to the login or bind screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                goChooseArea();
                break;
            case R.id.tv_request_verify:
                // The same empty and length checks run again for binding, because either button
                // can be pressed first.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                phone = etPhone.getText().toString().trim();

                // Mainland numbers (86) must be 11 long; other areas are left to the server.
                if ("86".equals(countryCode) && phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The number is saved to preferences before the request is sent, whatever the
                // request's outcome.
                Preferences.putString("phone", phone);

                presenter.requestVerify(phone, countryCode);
                // The lockout starts as soon as the request is issued, without waiting for a
                // response. Setting isClickVerify makes the next reset use the retry label.
                countDownTimer.start();
                isClickVerify = true;
                break;
            case R.id.tv_bind_phone:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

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

                //绑定之前，先判断是否已经注册
                presenter.requestIsRegister(phone, code);

                // The countdown stops and the button is restored as soon as the register check is
                // sent, without waiting for its result.
                countDownTimer.cancel();
                reInitVerify();
                break;
        }
    }

    @Override
    public void checkRegisterSuc(CheckRegisterBean bean) {
        // isReg equal to 1 binds directly with all collected values. Any other value opens the
        // register route, passing type, openId, phone, code, name, avatarUrl and countryCode as
        // query parameters.
        if (bean.getIsReg() == 1) {
            //已注册
            presenter.bindPhone(thirdpartType, openId, phone, code, name, avatarUrl, countryCode);
        } else {
            //未注册
            String link = "jalrodex://register" + "?" +
                    "type=" + thirdpartType + "&" +
                    "openId=" + openId + "&" +
                    "phone=" + phone + "&" +
                    "code=" + code + "&" +
                    "name=" + name + "&" +
                    "avatarUrl=" + avatarUrl + "&" +
                    "countryCode=" + countryCode;
            UriDispatcher.getInstance().dispatch(this, link);
        }
    }

    /**
     * Delivered on the main thread, so the area-code view can be updated directly. The stored
     * countryCode is used by the next length check and request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryOnlySelectedEvent event) {
        countryCode = event.code;
        tvAreaCode.setText("+" + event.code);
    }
    /**
     * The picker is started without expecting a result; the chosen country comes back only through
     * the EventBus event.
     */
    private void goChooseArea() {
        Intent intent = new Intent(this, CityListActivity.class);
        startActivity(intent);
    }
}
