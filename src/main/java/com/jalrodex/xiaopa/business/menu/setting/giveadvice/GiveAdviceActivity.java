/*
 * Screen where the user types advice and sends it through GiveAdvicePresenter. The send button
 * trims the text and passes it to the presenter only when something is left; otherwise a toast
 * asks for content. When the presenter reports success through adviceSuc, a confirmation toast
 * appears and the screen closes. The generic onLoadSuccess and onError callbacks are empty, so a
 * failed request changes nothing on screen.
 */
package com.jalrodex.xiaopa.business.menu.setting.giveadvice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;

public class GiveAdviceActivity extends BaseMvpActivity<IGiveAdviceView, GiveAdvicePresenter>
        implements IGiveAdviceView {


    private EditText etAdvice;
    private TextView tvSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_advice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("提出建议");
        etAdvice = (EditText) findViewById(R.id.et_advice);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so it is rejected below
                // instead of being sent.
                String content = etAdvice.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    presenter.requestAdvice(content);
                } else {
                    XMToast.makeText("建议内容不能为空!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(Object tag, boolean isSuccess) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @NonNull
    @Override
    public GiveAdvicePresenter createPresenter() {
        return new GiveAdvicePresenter();
    }

    @Override
    public void adviceSuc() {
        XMToast.makeText("建议发送成功!", Toast.LENGTH_SHORT).show();
        // Closing the screen after success returns the user to where they came from and discards
        // the typed text.
        finish();
    }
}
