/*
 * Runs the sell-jelly screen: it shows balance, exchange value and Alipay binding state, and
 * routes to withdrawal records, binding, the watering list, the rules link and the sale page.
 * onCreate registers on EventBus before initView, which binds views, may post GuoYuanSucEvent
 * once, and requests the home data; onLoadSuccess caches the bean and the isBind flag that later
 * taps read. Selling takes two steps: the tap asks the presenter for a cash check, and only
 * onCheckSuc chooses between the sale route and the shortage dialog. WithDrawSucEvent and
 * OperateAlipaySucEvent both trigger a reload, and onDestroy unregisters from the bus.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.OperateAlipaySucEvent;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.WithDrawSucEvent;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuoyuanHomeActivity extends BaseMvpActivity<IGuoyuanHomeView, GuoyuanHomePresenter> implements IGuoyuanHomeView, View.OnClickListener {

    private TextView tvMoney;
    private TextView tvJellyNum;
    private TextView tvBindZhifubao;
    /**
     * Holds "1" or "0" after a load and is copied into the binding route's query; before any load
     * it is null, and string concatenation then puts the text null in the route.
     */
    private String isBind;
    private TextView tvSaleMoney;
    private LinearLayout llYuandings;
    private LinearLayout llChangeGuides;
    /**
     * Cached by onLoadSuccess; the sale check, the warn text and the rules link all read it and
     * treat null as no data.
     */
    private GuoyuanHomeBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guoyuanhome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; the bus keeps a reference to every registered
        // subscriber until it is unregistered.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitle("卖果冻赚钱");
        titleBar.setRightText("提现记录");

        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvJellyNum = (TextView) findViewById(R.id.tv_jelly_num);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                goForCash();
            }
        });
        tvSaleMoney = (TextView) findViewById(R.id.tv_sale_for_money);
        tvSaleMoney.setOnClickListener(this);
        tvBindZhifubao = (TextView) findViewById(R.id.tv_bind_zhifubao);
        tvBindZhifubao.setOnClickListener(this);
        llYuandings = (LinearLayout) findViewById(R.id.ll_yuandings);
        llYuandings.setOnClickListener(this);
        llChangeGuides = (LinearLayout) findViewById(R.id.ll_change_guides);
        llChangeGuides.setOnClickListener(this);

        // One-shot flag: a stored value of 1 is reset to 0 before posting, so the event goes out
        // once for each time the flag is set, not on every screen open.
        if (Preferences.getInt("isWaterAdd") == 1) {
            Preferences.putInt("isWaterAdd", 0);
            EventBus.getDefault().post(new GuoYuanSucEvent());
        }

        presenter.requestGuoyuanHome();
    }


    //跳提现记录
    private void goForCash() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://cashRecord");
    }

    //跳绑定支付宝页面
    private void goBindZhifubao() {
        // Once loaded, a bound account gives bindZhifubao?isBind=1 and an unbound one gives
        // isBind=0.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://bindZhifubao?isBind=" + isBind);
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_sale_for_money:
                goSaleForMoney();
                break;
            case R.id.ll_yuandings:
                goYuanding();
                break;
            case R.id.ll_change_guides:
                goChangeGuides();
                break;
            case R.id.tv_bind_zhifubao:
                goBindZhifubao();
                break;
        }
    }

    private void goSaleForMoney() {
        // Does not open the sale page directly; it waits for the server check to succeed and call
        // onCheckSuc.
        presenter.requestCashCheck();
    }

    @Override
    public void onCheckSuc() {
        // The sale page opens only when a bean is cached and its exchange is positive; a missing
        // bean or an exchange of 0 shows the shortage dialog.
        if (bean != null && bean.getExchange() > 0) {
            String warn = getWarnText();
            // Passes exchange, balance, the joined warn text, radio and the rules link as query
            // values, e.g. exchange 12 and balance 300 give saleFruit?exchange=12&balance=300&...;
            // warn becomes the text null when the bean has no content lines.
            UriDispatcher.getInstance().dispatch(this, "jalrodex://saleFruit?exchange=" + bean.getExchange() + "&balance=" + bean.getBalance() + "&warn=" + warn + "&radio=" + bean.getRadio() + "&link=" + bean.getRuleLink());
        } else {
            showGuoyuanShort();
        }
    }

    private void showGuoyuanShort() {
        // Built fresh on each call; its button or the back key closes it, and the settings below
        // make touches outside it do nothing.
        Dialog balanceShortDialog = new Dialog(this, R.style.WateringListDialog);
        View balanceShortView = LayoutInflater.from(this).inflate(R.layout.dialog_guozi_short, null, false);
        TextView tvRecharge = (TextView) balanceShortView.findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                balanceShortDialog.dismiss();
            }
        });

        balanceShortDialog.setContentView(balanceShortView);
        if (!(balanceShortDialog instanceof Dialog)) {
            balanceShortDialog.show();
        } else {
            VdsAgent.showDialog(balanceShortDialog);
        }
        balanceShortDialog.setCanceledOnTouchOutside(false);
        balanceShortDialog.setCancelable(true);

        // These window settings run after the dialog is shown: they centre it and dim the screen
        // behind it at half strength.
        balanceShortDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = balanceShortDialog.getWindow().getAttributes();
        balanceShortDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        balanceShortDialog.getWindow().setAttributes(lp);
    }

    //跳转到浇水列表页面
    private void goYuanding() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://wateringList?userId=" + UserConfig.getUserId());
    }


    private void goChangeGuides() {
        if (bean != null) {
            UriDispatcher.getInstance().dispatch(this, bean.getRuleLink());
        }
    }


    /**
     * After a withdrawal succeeds elsewhere, reloads so the balance and exchange shown here
     * reflect it.
     */
    @Subscribe
    public void onMainEvent(WithDrawSucEvent event) {
        presenter.requestGuoyuanHome();
    }

    /**
     * After an Alipay binding change, reloads so the binding label and the isBind flag update.
     */
    @Subscribe
    public void onMainEvent(OperateAlipaySucEvent event) {
        presenter.requestGuoyuanHome();
    }


    @NonNull
    @Override
    public GuoyuanHomePresenter createPresenter() {
        return new GuoyuanHomePresenter();
    }

    @Override
    public void onLoadSuccess(GuoyuanHomeBean bean, boolean hasMore) {
        if (bean != null) {
            this.bean = bean;
            tvJellyNum.setText(bean.getBalance() + "个果冻");
            // When bound, the label shows the server's status in brackets; otherwise it shows the
            // fixed unbound text.
            tvBindZhifubao.setText(bean.isIsBind() ? "绑定支付宝(" + bean.getStatus() + ")" : "绑定支付宝(未绑定)");
            isBind = bean.isIsBind() ? "1" : "0";
            tvMoney.setText(bean.getExchange() + "");
            // Only the sale button's look changes: black with white text when exchange is above 0,
            // grey otherwise. It stays clickable either way, and onCheckSuc checks exchange again.
            if (bean.getExchange() > 0) {
                tvSaleMoney.setBackgroundResource(R.drawable.bg_text_btn_black);
                tvSaleMoney.setTextColor(Color.WHITE);
            } else {
                tvSaleMoney.setBackgroundResource(R.drawable.bg_text_btn_gray);
                tvSaleMoney.setTextColor(Color.parseColor("#969696"));
            }
        }
    }

    /**
     * Appends a newline after each content line, so lines a and b become a, newline, b, newline;
     * returns null for a missing bean or a null or empty list.
     */
    private String getWarnText() {
        String warnText = null;
        if ((bean != null) && (bean.getContent() != null) && (bean.getContent().size() > 0)) {
            List<String> warnList = bean.getContent();
            StringBuilder sb = new StringBuilder();
            for (String str : warnList) {
                sb.append(str + "\n");
            }
            warnText = sb.toString();
        }
        return warnText;
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super; once unregistered, the bus delivers no more reload events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
