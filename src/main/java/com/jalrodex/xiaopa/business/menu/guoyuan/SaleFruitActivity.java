/*
 * Lets the user enter how many water drops to exchange and previews the money they would get,
 * using values passed in the screen's opening URI by the home screen. initView reads balance,
 * exchange, warn, radio and link from the query, shows the balance and warning, and recomputes the
 * preview on every edit. Confirming checks the entered count against the balance and, if it fits,
 * routes to the withdraw-to page with the amount. A WithDrawSucEvent received while the screen
 * exists opens the withdrawal records and closes this page.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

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
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SaleFruitActivity extends BaseMvpActivity<ISaleFruitView, SaleFruitPresenter> implements ISaleFruitView, View.OnClickListener {
    private TextView tvFruitCount;
    private TextView tvMoney;
    private EditText etSaleGoldNum;
    private TextView tvSureSale;
    /**
     * Money per drop; it stays 0.0 when the radio query value is empty, which makes every preview
     * 0.00.
     */
    private double radio;
    private String amount;
    private String exchange;
    private String warn;
    private String radioStr;
    private String balance;
    private TextView tvWarn;
    /**
     * The balance as an int, and the upper limit that goSureSale compares entries with.
     */
    private int shortGold;
    private String link;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_fruit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("领取");
        titleBar.setRightText("兑换规则");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UriDispatcher.getInstance().dispatch(SaleFruitActivity.this,link);
            }
        });
        balance = getQueryParameter("balance");
        // The balance query value has to be an integer string, since Integer.parseInt throws
        // otherwise; the same text is shown as the fruit count below.
        shortGold = Integer.parseInt(balance);
        exchange = getQueryParameter("exchange");
        warn = getQueryParameter("warn");
        radioStr = getQueryParameter("radio");
        link = getQueryParameter("link");
        if(!TextUtils.isEmpty(radioStr)){
            radio = Double.parseDouble(radioStr);
        }
        etSaleGoldNum = findViewById(R.id.et_sale_gold_num);
        etSaleGoldNum.addTextChangedListener(new OnTextChangeListener(){

            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString();
                int num;
                // An empty field previews 0.00 rather than keeping the last amount.
                if(TextUtils.isEmpty(numStr)){
                    num = 0;
                }else {
                    // Input that is not an integer, or is out of int range, leaves the preview as is.
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                // Example: 150 drops at radio 0.01 give 1.5, formatted to two decimal places as
                // "1.50".
                double allMount = num * radio;
                String result = String.format("%.2f", allMount);
                tvMoney.setText(result );
            }
        });

        tvWarn = findViewById(R.id.tv_warn);
        tvWarn.setText(warn);
        tvFruitCount = findViewById(R.id.tv_sale_fruit_count);
        tvFruitCount.setText(balance);
        tvMoney = findViewById(R.id.tv_sale_frut_money);
        // Starts as "0", not "0.00", until the first edit runs the formatter.
        tvMoney.setText("0");

        tvSureSale = findViewById(R.id.tv_sure_sale);
        tvSureSale.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_sure_sale:
                goSureSale();
                break;
                default:
                    break;
        }
    }

    private void goSureSale() {
        // The raw text, not the parsed number, is what gets forwarded as the amount.
        amount = etSaleGoldNum.getText().toString();
        if(TextUtils.isEmpty(amount)){
          Toast toast = XMToast.makeText("请填写要领取的水滴数", Toast.LENGTH_SHORT);
          if (!(toast instanceof Toast)) {
              toast.show();
          } else {
              VdsAgent.showToast((Toast) toast);
          }
        }else {
           int goldAmount;
           // Any text that fails to parse, not only over-long digits, ends up as Integer.MAX_VALUE
           // and so fails the balance check.
           try {
               goldAmount = Integer.parseInt(amount);
           } catch (NumberFormatException e) {
               // Digits too large for an int are more than any balance.
               goldAmount = Integer.MAX_VALUE;
           }
           // Example: with balance 50, an entry of 80 shows the shortage toast, while 50 is
           // allowed because only a larger amount is refused.
           if(goldAmount > shortGold){
               Toast toast = XMToast.makeText("您的提现水滴不足", Toast.LENGTH_SHORT);
               if (!(toast instanceof Toast)) {
                   toast.show();
               } else {
                   VdsAgent.showToast((Toast) toast);
               }
           }
           else {
               UriDispatcher.getInstance().dispatch(this,"jalrodex://withdrawTo?amount="+amount);
           }
        }

    }

    /**
     * On a withdrawal success event received while registered, opens the record list and finishes,
     * so going back does not return to this sale form.
     */
    @Subscribe
    public void onMainEvent(WithDrawSucEvent event){
        UriDispatcher.getInstance().dispatch(this,"jalrodex://cashRecord");
        finish();
    }

    @NonNull
    @Override
    public SaleFruitPresenter createPresenter() {
        return new SaleFruitPresenter();
    }

    @Override
    public void onLoadSuccess(Object googData, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
