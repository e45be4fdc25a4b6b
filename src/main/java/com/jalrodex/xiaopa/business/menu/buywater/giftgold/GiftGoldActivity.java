/*
 * Shows today's gift water screen for the user. On create it asks the presenter for the user's
 * gift water balance and whether today's gift is already claimed, then draws the envelope as
 * unclaimed or claimed. Tapping the open image switches to the claimed look at once and requests
 * today's gift. On success it adds the amount to the shown balance, posts a GiftGoldSucEvent and
 * shows a dialog; if that request fails, the unclaimed look comes back. The opening flag ties
 * goOpen to onError, so that only a failed claim, not a failed status load, undoes the claimed
 * look.
 */
package com.jalrodex.xiaopa.business.menu.buywater.giftgold;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.GetZengWaterBean;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   :赠水
 */
public class GiftGoldActivity extends BaseMvpActivity<IGiftGoldView, GiftGoldPresenter> implements IGiftGoldView, View.OnClickListener {

    /**
     * Only STATE_OPEN_BEFORE is tested anywhere, so any other value, such as STATE_OPEN_LATER,
     * draws the claimed look.
     */
    public static final int STATE_OPEN_BEFORE = 1;//未领取
    public static final int STATE_OPEN_LATER = 2;
    private RelativeLayout rlHomeBao;
    private TextView tvWarnTop;
    private ImageView ivOpen;
    private TextView tvWarnBottom;
    private ImageView ivGold;
    private TextView tvGoldNum;
    /**
     * True from the moment the claim request is sent until either its success or an error arrives.
     */
    private boolean opening;

    @Override
    protected int getLayoutId() {
        return R.layout.actviity_gift_gold;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("今日赠水");
        ivGold = (ImageView) findViewById(R.id.iv_gold);
        tvGoldNum = (TextView) findViewById(R.id.tv_gold_num);
        rlHomeBao = (RelativeLayout) findViewById(R.id.rl_hongbao);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        tvWarnTop = (TextView) findViewById(R.id.tv_warn_top);
        tvWarnBottom = (TextView) findViewById(R.id.tv_warn_bottom);
        // The balance and claim status come back later through onLoadSuccess, so the envelope
        // keeps its layout defaults until then.
        presenter.requestBuyWaters();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the open image is registered with this listener, so iv_open is the only id handled.
        switch (v.getId()) {
            case R.id.iv_open:
                goOpen();
                break;
        }
    }

    private void goOpen() {
        //领取赠水
        changeViewStateByState(STATE_OPEN_LATER);
        opening = true;
        presenter.requestZengWaterNum();
    }

    @Override
    public void onZengWaterNumSuc(final GetZengWaterBean zengWaterBean) {
        opening = false;
        // The count must be a decimal integer string, or parseInt throws; the shown balance must
        // also still be a number, which onLoadSuccess ensures by writing the balance there.
        if (zengWaterBean != null) {
            //刷新累计水量
            EventBus.getDefault().post(new GiftGoldSucEvent(Integer.parseInt(zengWaterBean.getCount())));
            // Adds the claimed amount to the balance already on screen instead of reloading it,
            // e.g. "30" shown plus count "5" becomes "35".
            int num = Integer.parseInt(tvGoldNum.getText().toString()) + Integer.parseInt(zengWaterBean.getCount());
            tvGoldNum.setText(num + "");
            showGetWaterSuc(zengWaterBean.getCount());
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The presenter sends both requests' failures here; the flag limits the rollback to a
        // failed claim, and a failed status load leaves the screen as it is.
        if (opening) {
            opening = false;
            changeViewStateByState(STATE_OPEN_BEFORE);
        }
    }

    @NonNull
    @Override
    public GiftGoldPresenter createPresenter() {
        return new GiftGoldPresenter();
    }

    @Override
    public void onLoadSuccess(BuyWaterBean buyWaterBean, boolean isRefresh) {
        if (buyWaterBean != null) {
            //刷新界面
            tvGoldNum.setText(buyWaterBean.getBalance() + "");//个人赠水
            // isReceive equal to 1 means today's gift is already taken, so the open image is
            // hidden; any other value shows it. The isRefresh argument is not used here.
            changeViewStateByState(buyWaterBean.getIsReceive() == 1 ? STATE_OPEN_LATER : STATE_OPEN_BEFORE);
        }
    }

    private void changeViewStateByState(int state) {
        // The background, open image, top warning and gold icon switch together; the bottom
        // warning keeps whatever visibility the layout gives it.
        rlHomeBao.setBackgroundResource(state == STATE_OPEN_BEFORE ? R.drawable.bg_hongbao_before : R.drawable.bg_hongbao_later);
        ivOpen.setVisibility(state == STATE_OPEN_BEFORE ? View.VISIBLE : View.GONE);
        tvWarnTop.setVisibility(state == STATE_OPEN_BEFORE ? View.GONE : View.VISIBLE);
        ivGold.setVisibility(state == STATE_OPEN_BEFORE ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示领取水量成功的界面
     */
    private void showGetWaterSuc(String waterNum) {

        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        Window window = wateringFirstDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        final View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_get_water_suc, null, false);
        TextView tvWaterNum = (TextView) firstView.findViewById(R.id.tv_zeng_water_num);
        // The amount is shown with the drop unit appended, e.g. "5" becomes "5滴".
        tvWaterNum.setText(waterNum + "滴");
        TextView tvKnown = (TextView) firstView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                wateringFirstDialog.dismiss();
            }
        });
        wateringFirstDialog.setContentView(firstView);
        if (!(wateringFirstDialog instanceof Dialog)) {
            wateringFirstDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wateringFirstDialog);
        }
        // Touching outside does not close the dialog, but the back key still does, as does the
        // tv_known button.
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        WindowManager.LayoutParams lp = wateringFirstDialog.getWindow().getAttributes();
        wateringFirstDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The dim is set after the dialog is shown, half darkening the screen behind it.
        lp.dimAmount = 0.5f;
        wateringFirstDialog.getWindow().setAttributes(lp);
    }

}
