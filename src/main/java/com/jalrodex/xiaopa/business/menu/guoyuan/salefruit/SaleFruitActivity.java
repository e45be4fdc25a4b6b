/*
 * Withdrawal screen that turns a typed count into a money amount and sends it on as a withdraw
 * route. initView reads the balance, rate and warning text from the launching URI's query
 * parameters, fills the labels, and recomputes a money preview after every edit of the count
 * field. On confirm, goSureSale checks the count against the balance and dispatches a withdrawTo
 * URI. The activity registers on EventBus in onCreate and unregisters in onDestroy; between those
 * calls a WithDrawSucEvent opens the cash record screen and closes this one.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.salefruit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.WithDrawSucEvent;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SaleFruitActivity extends BaseMvpActivity<ISaleFruitView, SaleFruitPresenter> implements ISaleFruitView, View.OnClickListener {


    private TextView tvSureSale;
    private EditText etSaleGoldNum;
    private String exchange;
    /**
     * Money per unit counted; it stays 0 when the radio parameter is missing or empty, so the
     * preview then always reads 0.00.
     */
    private double radio;
    private String radioStr;
    private String link;
    private String warn;
    private TextView tvWarn;
    private TextView tvFruitCount;
    private TextView tvMoney;
    private String balance;
    /**
     * Balance as an int, used as the upper bound a confirmed count may reach.
     */
    private int shortGold;
    private String amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_fruit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can matter and paired with the unregister in onDestroy, so a
        // later WithDrawSucEvent still reaches this screen.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("提现");
        balance = getQueryParameter("balance");
        // The balance parameter must be a decimal integer string, since Integer.parseInt throws on
        // null or non-numeric text.
        shortGold = Integer.parseInt(balance);
        exchange = getQueryParameter("exchange");
        warn = getQueryParameter("warn");
        radioStr = getQueryParameter("radio");
        link = getQueryParameter("link");

        if (!TextUtils.isEmpty(radioStr)) {
            radio = Double.parseDouble(radioStr);
        }

        etSaleGoldNum = (EditText) findViewById(R.id.et_sale_gold_num);
        // The listener reads tvMoney, which is assigned further down; this holds because it runs
        // only after the field's text changes, once initView has returned.
        etSaleGoldNum.addTextChangedListener(new OnTextChangeListener(){
            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString();
                int num;

                if (TextUtils.isEmpty(numStr)) {
                    num = 0;
                } else {
                    // Digits too large for an int leave the preview as is.
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                // The int count is widened to double; for example "25" with radio 0.1 gives 2.5,
                // formatted to "2.50".
                double allMount = num * SaleFruitActivity.this.radio;
                String result = String.format("%.2f", allMount);
                tvMoney.setText(result);
            }
        });
        tvWarn = (TextView) findViewById(R.id.tv_warn);
        tvWarn.setText(warn);
        tvFruitCount = (TextView) findViewById(R.id.tv_sale_fruit_count);
        tvFruitCount.setText(balance);
        tvMoney = (TextView) findViewById(R.id.tv_sale_frut_money);
        // Starts as "0" rather than "0.00" until the first edit runs the formatter.
        tvMoney.setText("0");
        tvSureSale = (TextView) findViewById(R.id.tv_sure_sale);
        tvSureSale.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_sure_sale:
                goSureSale();
                break;
        }
    }

    /**
     * Empty input shows a hint toast, a count above the balance shows a shortage toast, and
     * anything else is dispatched; for example, with a balance of 100, 150 is rejected while 100
     * passes.
     */
    private void goSureSale() {
        amount = etSaleGoldNum.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            // The toast goes through VdsAgent.showToast whenever makeText returns a Toast
            // instance.
            Toast toast = XMToast.makeText("请填写要提现的果冻数", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        } else {
            int goldAmount;
            try {
                goldAmount = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                // Digits too large for an int are more than any balance.
                goldAmount = Integer.MAX_VALUE;
            }
            // Equality passes, so the whole balance can be withdrawn.
            if (goldAmount > shortGold) {
                Toast toast = XMToast.makeText("您的提现果冻不足", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast) toast);
                }
            } else {
                // The raw text, not goldAmount, goes into the URI, so leading zeros such as "007"
                // are sent as typed.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://withdrawTo?amount=" + amount);
            }
        }
    }

    /**
     * Left empty because nothing in this activity calls the presenter.
     */
    @Override
    public void onLoadSuccess(Object o, boolean loadMore) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * EventBus calls this on the posting thread by default; it opens the cash record screen first
     * and then finishes this one.
     */
    @Subscribe
    public void onMainEvent(WithDrawSucEvent event) {
        UriDispatcher.getInstance().dispatch(SaleFruitActivity.this, "jalrodex://cashRecord");
        finish();
    }

    @NonNull
    @Override
    public SaleFruitPresenter createPresenter() {
        return new SaleFruitPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
