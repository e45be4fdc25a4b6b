/*
 * Screen that checks the account's current phone before it can be changed. On creation it asks the
 * presenter for the stored phone and country code and shows them. The user can then request a code
 * and submit it. A 30-second countdown disables the request button, and reInitVerify restores it.
 * The confirm button is enabled only while the code field holds non-blank text. phone and
 * countryCode are set only in onLoadSuccess. After a successful check it dispatches to the
 * change-phone route and closes itself.
 */
package com.jalrodex.xiaopa.business.menu.setting.verifyphone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

/**
 * 验证手机
 */

public class VerifyAccountActivity extends BaseMvpActivity<IVerifyAccountView, VerifyAccountPresenter> implements IVerifyAccountView, View.OnClickListener {
    private TextView tvCountry;
    private TextView tvCountryCode;
    private EditText etPhoneNum;
    private EditText etVerify;
    private TextView tvRequestVerify;
    private TextView tvSure;
    /**
     * The countdown lasts 30,000 ms in total, with a tick every TIME_COUNT_PER (1000 ms).
     */
    private final int TIME_COUNT_MAX = 30 * 1000;
    private final int TIME_COUNT_PER = 1000;
    private CountDownTimer countDownTimer;
    /**
     * Set once a code has been requested, so reInitVerify shows the retry label instead of the
     * first-request label.
     */
    private boolean isClickVerify;
    private String code;
    private String countryCode;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        setTitle("验证账号");

        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCountryCode = (TextView) findViewById(R.id.tv_countryCode);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_number);
        etVerify = (EditText) findViewById(R.id.et_verify);
        // The listener uses tvSure, which is assigned further down. This works because it only
        // fires on later text edits. Until the first edit, code stays null and tvSure keeps its
        // state from the layout.
        etVerify.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input keeps confirm disabled.
                code = s.toString().trim();
                if(TextUtils.isEmpty(code)){
                    tvSure.setEnabled(false);
                }else{
                    tvSure.setEnabled(true);
                }
            }
        });
        tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
        tvRequestVerify.setOnClickListener(this);

        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                // Shows whole seconds left minus one. For example, 12,400 ms remaining gives 12 -
                // 1 = 11, shown as "剩余11s".
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000 - 1) + "s");
            }

            @Override
            public void onFinish() {
                reInitVerify();
            }
        };

        // Sets the initial enabled state and the first-request label, because isClickVerify is
        // still false.
        reInitVerify();

        // phone and countryCode are filled in asynchronously by onLoadSuccess. A request made
        // before that sends nulls.
        presenter.requestOldPhoneInfo();
    }


    private void reInitVerify() {
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_sure:
                goSure();
                break;
            case R.id.tv_request_verify:
                goRequestVerifyCode();
                break;
        }
    }



    private void goSure(){
        // Sends the phone from the loaded data, not the text in etPhoneNum, so edits to that field
        // are not submitted.
        presenter.requestVerify(phone,code);
    }

    @Override
    public void onVerifyOldPhoneSuc() {
        // Opens the change-phone route. finish() removes this screen so back does not return to
        // it.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://changePhone");
        finish();
    }

    private void goRequestVerifyCode() {
        // The countdown starts at once, whatever the request's outcome, because
        // onRequestVerifyCodeSuc and onError do nothing.
        presenter.requestVerifyCode(phone,countryCode);
        countDownTimer.start();
        isClickVerify = true;
    }


    @Override
    public void onRequestVerifyCodeSuc() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled timer never calls onFinish, so reInitVerify is called directly to re-enable
        // the button. Returning to the screen allows an immediate new request.
        countDownTimer.cancel();
        reInitVerify();
    }


    @NonNull
    @Override
    public VerifyAccountPresenter createPresenter() {
        return new VerifyAccountPresenter();
    }

    @Override
    public void onLoadSuccess(OldPhoneInfoBean data, boolean isHotLoad) {
        // With null data, the views and the phone/countryCode fields stay unset.
        if(data!=null){
            countryCode = data.getCountryCode();
            phone = data.getPhone();
            tvCountry.setText(data.getCountryName());
            // For example, country code "86" is shown as "+86".
            tvCountryCode.setText("+"+data.getCountryCode());
            etPhoneNum.setText(data.getPhone());
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
