/*
 * Shows the user's reward earnings screen and routes from it to the withdrawal records, account
 * binding, the watering list, the exchange rules and the sale page. On creation it registers for
 * bus events, wires the clicks and asks GuoyuanHomePresenter for home data, which arrives in
 * onLoadSuccess and is cached in bean. The sale button first runs a server check through the
 * presenter. Only onCheckSuc then reads the cached bean to choose between opening the sale page
 * and showing a shortage dialog. Withdrawal and binding success events trigger a fresh home
 * request, so the screen reflects those flows once they finish.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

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
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuoyuanHomeActivity extends BaseMvpActivity<IGuoyuanHomeView,GuoyuanHomePresenter> implements IGuoyuanHomeView,View.OnClickListener {

    /**
     * Latest home data from onLoadSuccess; it stays null until the first successful load, and the
     * sale and rules actions test for that.
     */
    private GuoyuanHomeBean bean;
    /**
     * Holds "1" or "0" from the last load and is passed as the isBind query value to the binding
     * route.
     */
    private String isBind;
    private TextView tvSaleMoney;
    private TextView tvBindZhifubao;
    private TextView tvMoney;
    private LinearLayout llYuandings;
    private LinearLayout llChangeGuides;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guoyuanhome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the two @Subscribe handlers below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("收益");
        titleBar.setRightText("提现记录");

        tvMoney = findViewById(R.id.tv_money);

        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goForCash();
            }
        });

        tvSaleMoney = findViewById(R.id.tv_sale_for_money);
        tvSaleMoney.setOnClickListener(this);

        tvBindZhifubao = findViewById(R.id.tv_bind_zhifubao);
        tvBindZhifubao.setOnClickListener(this);

        llYuandings = findViewById(R.id.ll_yuandings);
        llYuandings.setOnClickListener(this);

        llChangeGuides = findViewById(R.id.ll_change_guides);
        llChangeGuides.setOnClickListener(this);

        // One-shot flag: it is reset to 0 before posting, so a pending watering-add result
        // produces a single GuoYuanSucEvent even if this screen is opened again.
        if(Preferences.getInt("isWaterAdd") == 1){
            Preferences.putInt("isWaterAdd", 0);
            EventBus.getDefault().post(new GuoYuanSucEvent());
        }

        // Fills bean and the labels asynchronously; until the response arrives, bean is null.
        presenter.requestGuoyuanHome();

    }

    private void goForCash() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://cashRecord");
    }

    private void goBindZhifubao() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://bindZhifubao?isBind="+isBind);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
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
            default:
                break;
        }
    }

    private void goSaleForMoney() {
        // The sale page is not opened here: the presenter calls onCheckSuc only if the server
        // check succeeds, and a failed check ends in onError, which leaves the screen unchanged.
        presenter.requestCashCheck();
    }

    @Override
    public void onCheckSuc() {
        // Example: exchange 120 opens the sale page with exchange, balance, warn, radio and link
        // as query values, which SaleFruitActivity reads back. Exchange 0, or no data loaded yet,
        // shows the shortage dialog instead.
        if(bean != null && bean.getExchange() > 0){
            String warn = getWarnText();
            UriDispatcher.getInstance().dispatch(this,"jalrodex://saleFruit?exchange="+bean.getExchange()
                    +"&balance="+bean.getBalance()+"&warn="+warn+"&radio="+bean.getRadio()+"&link="+bean.getRuleLink());
        }else {
            showGuoyuanShort();
        }
    }

    private void showGuoyuanShort() {
        // Shortage dialog; its only button just dismisses it.
        final Dialog balanceShortDialog = new Dialog(this, R.style.WateringListDialog);
        View balanceShortView = LayoutInflater.from(this).inflate(R.layout.dialog_guozi_short, null, false);
        final TextView tvRecharge = balanceShortView.findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                balanceShortDialog.dismiss();
            }
        });
        balanceShortDialog.setContentView(balanceShortView);
        if (!(balanceShortDialog instanceof Dialog)) {
            balanceShortDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) balanceShortDialog);
        }
        // Outside taps do not close the dialog, but cancelable true still lets the back key close
        // it; the window is centered and the content behind it is dimmed by half.
        balanceShortDialog.setCanceledOnTouchOutside(false);
        balanceShortDialog.setCancelable(true);
        balanceShortDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = balanceShortDialog.getWindow().getAttributes();
        balanceShortDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        balanceShortDialog.getWindow().setAttributes(lp);
    }

    private void goYuanding() {
        UriDispatcher.getInstance().dispatch(this,"jalrodex://wateringList?userId="+ UserConfig.getUserId());
    }

    private void goChangeGuides() {
        // Before the first load there is no rule link, so the tap does nothing.
        if(bean != null){
            UriDispatcher.getInstance().dispatch(this,bean.getRuleLink());
        }
    }

    /**
     * Reloads after a withdrawal so the shown amount and button style match the new balance.
     */
    @Subscribe
    public void onMainEvent(WithDrawSucEvent event){
        presenter.requestGuoyuanHome();
    }

    /**
     * Reloads after a binding change so the binding label and the isBind value are current.
     */
    @Subscribe
    public void onMainEvent(OperateAlipaySucEvent event){
        presenter.requestGuoyuanHome();
    }

    @NonNull
    @Override
    public GuoyuanHomePresenter createPresenter() {
        return new GuoyuanHomePresenter();
    }

    @Override
    public void onLoadSuccess(GuoyuanHomeBean tData, boolean isRefresh) {
        // A null result keeps the previous bean and labels.
        if(tData != null){
            this.bean = tData;
            tvBindZhifubao.setText(tData.isIsBind()?"绑定支付宝("+tData.getStatus()+")":"绑定支付宝(未绑定)");
            isBind = tData.isIsBind()?"1":"0";
            tvMoney.setText(""+tData.getExchange());
            // Example: exchange 0 gives the gray style, but clicks on the button still go through
            // the server check.
            if(tData.getExchange() > 0){
                tvSaleMoney.setBackgroundResource(R.drawable.bg_text_btn_black);
                tvSaleMoney.setTextColor(0xffffffff);
            }
            else {
                tvSaleMoney.setBackgroundResource(R.drawable.bg_text_btn_gray);
                tvSaleMoney.setTextColor(Color.parseColor("#969696"));
            }
        }
    }

    private String getWarnText() {
        String warnFormat = null;
        // Returns null when the content list is missing or empty.
        if(bean == null || bean.getContent() == null || bean.getContent().size() <= 0){
          return warnFormat;
        }
        List<String> warnList = bean.getContent();
        StringBuilder sb = new StringBuilder();
        // Each entry is followed by a newline, so ["a","b"] becomes "a\nb\n", including the
        // trailing newline.
        for (String str :warnList){
            sb.append(str+"\n");
        }
        return  sb.toString();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
