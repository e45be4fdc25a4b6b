/*
 * Shows the daily gift-water screen. On create it asks the presenter for the balance and received
 * status, then draws the red packet closed or opened to match. Tapping the open button switches to
 * the opened look at once, sets the opening flag and requests the gift. On success it adds the
 * count to the shown balance, posts a GiftGoldSucEvent on EventBus and shows a dialog. An error
 * while opening reverts to the closed look. The opening flag is the only state shared between the
 * tap, success and error paths, so a failed balance load leaves the view unchanged.
 */
package com.jalrodex.xiaopa.business.giftgold;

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
import com.jalrodex.xiaopa.business.menu.bugwater.BuyWaterBean;
import com.jalrodex.xiaopa.business.menu.bugwater.GetZengWaterBean;

import org.greenrobot.eventbus.EventBus;

public class GiftGoldActivity extends BaseMvpActivity<IGiftGoldView, GiftGoldPresenter> implements IGiftGoldView,View.OnClickListener{

    private ImageView ivGold;
    private TextView tvGoldNum;
    private RelativeLayout rlHomeBao;
    private ImageView ivOpen;
    private TextView tvWarnTop;
    private TextView tvWarnBottom;

    public static final int STATE_OPEN_BEFORE = 1;//拆开前
    public static final int STATE_OPEN_LATER = 2;//拆开后

    /**
     * True from the tap until the gift response arrives, which lets onError tell a failed gift
     * request from a failed balance load.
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
        ivGold = (ImageView)findViewById(R.id.iv_gold);
        tvGoldNum = (TextView)findViewById(R.id.tv_gold_num);
        rlHomeBao = (RelativeLayout)findViewById(R.id.rl_hongbao);
        ivOpen = (ImageView)findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        tvWarnTop = (TextView)findViewById(R.id.tv_warn_top);
        tvWarnBottom = (TextView)findViewById(R.id.tv_warn_bottom);

        // The reply arrives in onLoadSuccess, which sets the balance text that onZengWaterNumSuc
        // later adds to.
        presenter.requestBuyWaters();//请求购买的水信息
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.iv_open:
                goOpen();
                break;
        }
    }

    /**
     * 赠水拆红包
     */
    private void goOpen() {
        // The opened look is shown before the server answers; if the request fails, onError
        // restores the closed look.
        changeViewStateByState(STATE_OPEN_LATER);
        opening = true;
        presenter.requestZengWaterNum();
    }


    @Override
    public void onZengWaterNumSuc(GetZengWaterBean bean) {
        // Cleared first so that a later error from another request is not taken for a failed
        // opening.
        opening = false;
        if(bean != null){
            //领取赠水成功，发事件send
            EventBus.getDefault().post(new GiftGoldSucEvent(Integer.parseInt(bean.getCount())));
            // Adds the gift to the number already on screen, for example a shown 20 plus count "5"
            // gives 25. Both strings must be decimal integers.
            int sumNum = Integer.parseInt(tvGoldNum.getText().toString()) + Integer.parseInt(bean.getCount());
            tvGoldNum.setText(sumNum+"");
            showGetWaterSuc(bean.getCount());
        }

    }

    /**
     * 根据赠水宝的状态改变背景和文字说明
     * @param isRecive 1:拆开前   2:拆开后
     */
    private void changeViewStateByState(int isRecive) {
        //背景改变
        rlHomeBao.setBackgroundResource(isRecive == STATE_OPEN_BEFORE? R.drawable.bg_hongbao_before: R.drawable.bg_hongbao_later);
        //红包显示隐藏
        ivOpen.setVisibility(isRecive== STATE_OPEN_BEFORE?View.VISIBLE:View.GONE);
        //文字说明
        tvWarnTop.setVisibility(isRecive== STATE_OPEN_BEFORE? View.GONE:View.VISIBLE);
        // Any value other than STATE_OPEN_BEFORE (1) gives the opened look. The bottom notice is
        // visible in both states, while the top notice, gold image and open button swap.
        tvWarnBottom.setVisibility(View.VISIBLE);
        //金币显示隐藏
        ivGold.setVisibility(isRecive == STATE_OPEN_BEFORE? View.GONE:View.VISIBLE);

    }


    /**
     * 领取成功Dialog提示
     */
    private void showGetWaterSuc(String waterNum) {
        // Built fresh for each successful gift, and dismissed only through its own button or by
        // cancelling.
        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        Window window = wateringFirstDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_get_water_suc, null, false);
        TextView tvWaterNum = (TextView) firstView.findViewById(R.id.tv_zeng_water_num);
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
        // Shown before the cancel rules and dim are set, so these settings apply to the window
        // that is already visible.
        VdsAgent.showDialog(wateringFirstDialog);
        // Back cancels the dialog, but a touch outside it does not.
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the screen behind the dialog to half strength.
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    @NonNull
    @Override
    public GiftGoldPresenter createPresenter() {
        return new GiftGoldPresenter();
    }


    @Override
    public void onLoadSuccess(BuyWaterBean bean, boolean isRefresh) {
        if(bean !=null){
            // An isReceive of 1 means today's gift was already taken, so the opened look is drawn.
            // Any other value draws the closed packet.
            tvGoldNum.setText(bean.getBalance()+"");
            //是否领取过赠水，根据领取状态改变背景和说明
            changeViewStateByState(bean.getIsReceive() == 1 ? STATE_OPEN_LATER : STATE_OPEN_BEFORE);
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failure with no gift request pending leaves the screen as it is.
        if (opening) {
            opening = false;
            changeViewStateByState(STATE_OPEN_BEFORE);
        }
    }
}
