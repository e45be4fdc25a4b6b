/*
 * Screen for changing the account phone number with a verification code. Text watchers keep phone
 * and code current and enable the confirm button only while both are non-empty. Requesting a code
 * calls the presenter and starts a 30-second countdown that disables the request button. Picking a
 * country goes through a route URI, and the result comes back as an EventBus event, so the
 * activity registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.jalrodex.xiaopa.business.menu.setting.changephone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.countries.CountryOnlySelectedEvent;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangePhoneActivity extends BaseMvpActivity<IChangePhoneView, ChangePhonePresenter> implements IChangePhoneView, View.OnClickListener {

    private EditText etPhoneNum;
    private EditText etVerify;
    private TextView tvRequestVerify;
    private TextView tvSure;
    private TextView tvCountry;
    private TextView tvCountryCode;
    private LinearLayout llChooseCountry;
    /**
     * Set once a code has been requested, so later resets of the request button show the retry
     * label instead of the first-time one.
     */
    private boolean isClickVerify;
    private CountDownTimer countDownTimer;
    private final int TIME_COUNT_MAX = 30 * 1000;
    private final int TIME_COUNT_PER = 1000;
    private String phone;
    private String code;
    /**
     * Dialing code sent with both requests; it starts as 86 and changes only when a
     * CountryOnlySelectedEvent arrives.
     */
    private String countryCode = "86";
    private boolean isPhoneFill = false;
    private boolean isCodeFill = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changephone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("验证账号");
        llChooseCountry = findViewById(R.id.ll_choose_country);
        llChooseCountry.setOnClickListener(this);
        tvCountry = findViewById(R.id.tv_country);
        tvCountryCode = findViewById(R.id.tv_countryCode);
        etPhoneNum = findViewById(R.id.et_phone_number);
        etPhoneNum.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and keeps confirm
                // disabled.
                phone = s.toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    isPhoneFill = false;
                } else {
                    isPhoneFill = true;
                }
                detectedFinished();
            }
        });
        etVerify = findViewById(R.id.et_verify);
        etVerify.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString().trim();
                if (TextUtils.isEmpty(code)) {
                    isCodeFill = false;
                } else {
                    isCodeFill = true;
                }
                detectedFinished();
            }
        });
        tvRequestVerify = findViewById(R.id.tv_request_verify);
        tvRequestVerify.setOnClickListener(this);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        // Ticks once a second for 30 seconds; the button stays disabled until onFinish resets it.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                // Shows whole seconds left minus one, e.g. 15400 ms left gives 15 - 1 = 14, so the
                // label reads 14s.
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000 - 1) + "s");
            }

            @Override
            public void onFinish() {
                reInitVerify();
            }
        };
        // Sets the first enabled state and label, since the timer only calls reInitVerify when it
        // finishes.
        reInitVerify();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled timer never reaches onFinish, so the button is reset here; without this it
        // would stay disabled with a frozen countdown label.
        countDownTimer.cancel();
        reInitVerify();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_request_verify:
                goVerifyCode();
                break;
            case R.id.tv_sure:
                goSure();
                break;
            case R.id.ll_choose_country:
                // The country picker opens only after a phone number has been typed.
                if (TextUtils.isEmpty(phone)) {
                    XMToast.makeText("请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    goChooseCountry();
                }
                break;
        }
    }

    private void goSure() {
        // The reply arrives through onChangePhoneSuc on success or the view's onError on failure.
        presenter.requestChnagePhone(countryCode, phone, code);
    }

    @Override
    public void onChangePhoneSuc() {
        EventBus.getDefault().post(new ChangePhoneSucEvent());
        XMToast.makeText("更换手机号成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void goVerifyCode() {
        presenter.requestNewPhoneVerifyCode(phone, countryCode);
        // The countdown starts at once, without waiting for the server reply.
        countDownTimer.start();
        isClickVerify = true;
    }

    private void goChooseCountry() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://cityList");
    }

    private void reInitVerify() {
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证");
        }
    }

    /**
     * Delivered by the default EventBus when a country is picked; stores its code for later
     * requests and shows a + prefix, e.g. code 1 shows +1.
     */
    @Subscribe
    public void onMainEvent(CountryOnlySelectedEvent countryOnlySelectedEvent) {
        countryCode = countryOnlySelectedEvent.code;
        tvCountry.setText(countryOnlySelectedEvent.name);
        tvCountryCode.setText("+" + countryOnlySelectedEvent.code);
    }

    @NonNull
    @Override
    public ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter();
    }

    @Override
    public void onLoadSuccess(Object o, boolean success) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Recomputed after every edit of either field.
     */
    private void detectedFinished(){
        if (isPhoneFill && isCodeFill){
            tvSure.setEnabled(true);
        } else {
            tvSure.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering events to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
