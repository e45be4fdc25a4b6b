/*
 * Stand-in for the mall module's cashier (com.jalrodex.bmall.cashier), which is not in this
 * source. It answers jalrodex://cashier?payId=&allmoney= and shows the amount; there is no
 * payment service here, so paying reports the order unpaid and posts nothing. Only a test's own
 * call (answerNextPaidForTest) makes the next payment answer paid: then PaySucEvent is posted
 * and the cashier closes.
 */
package com.jalrodex.bmall.cashier;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.XMToast;

import org.greenrobot.eventbus.EventBus;

public class CashierActivity extends BaseActivity {

    private static boolean answerPaid;

    /**
     * For tests only: the next payment answers paid, once.
     */
    public static void answerNextPaidForTest() {
        answerPaid = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收银台");
        ((TextView) findViewById(R.id.tv_amount)).setText("¥" + getQueryParameter("allmoney"));
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        if (!answerPaid) {
            XMToast.makeText("订单未支付", XMToast.LENGTH_SHORT).show();
            return;
        }
        answerPaid = false;
        EventBus.getDefault().post(new PaySucEvent());
        finish();
    }
}
