/*
 * Lets the user withdraw an amount, taken from the launch query, to an Alipay account. On create
 * it registers with EventBus and asks the presenter for the binding details, whose result sets the
 * bound flag and the label. Tapping the Alipay row either starts the withdrawal or opens the
 * binding screen. A binding-success event triggers a fresh details request, and a withdrawal
 * success posts WithDrawSucEvent and closes the screen. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.ChardAccountDetailBean;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.OperateAlipaySucEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithDrawToActivity extends BaseMvpActivity<IWithDrawToView, WithDrawToPresenter> implements IWithDrawToView {
    private RelativeLayout rlAlipayItem;
    private TextView tvDesc;
    private String amount;
    /**
     * Starts false, so a tap before the details arrive opens the binding screen instead of
     * withdrawing; only onLoadSuccess sets it.
     */
    private boolean isBind = false;
    private String name;
    private String account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Kept as the raw query string and passed unchanged to the withdrawal request.
        amount = getQueryParameter("amount");
        initView();
    }

    private void initView() {
        setTitle("提现到");
        rlAlipayItem = (RelativeLayout) findViewById(R.id.rl_Alipay_item);
        rlAlipayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isBind) {
                    presenter.requestWithDraw(amount);
                } else {
                    // This branch runs only when isBind is false, so the link always carries
                    // isBind=0.
                    String bindStatus = isBind ? "1" : "0";
                    UriDispatcher.getInstance().dispatch(WithDrawToActivity.this, "jalrodex://bindZhifubao?isBind=" + bindStatus);

                }
            }
        });
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        presenter.requestBindAccountDetail();
    }

    @Override
    public void onWithDrawSuc() {
        Toast toast = XMToast.makeText("提现成功", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        // Posted before finish so that other subscribers hear of the withdrawal as this screen
        // closes.
        EventBus.getDefault().post(new WithDrawSucEvent());
        finish();
    }

    @NonNull
    @Override
    public WithDrawToPresenter createPresenter() {
        return new WithDrawToPresenter();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onLoadSuccess(ChardAccountDetailBean data, boolean isRefresh) {
        // A null result leaves the flag and the label as they were.
        if (data != null) {
            isBind = data.isIsBind();
            if (data.isIsBind()) {
                tvDesc.setText("支付宝(已绑)");
                name = data.getName();
                account = data.getAccount();
            } else {
                tvDesc.setText("支付宝(未绑)");
            }
        }
    }

    @Subscribe
    public void onMainEvent(OperateAlipaySucEvent event) {
        presenter.requestBindAccountDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
