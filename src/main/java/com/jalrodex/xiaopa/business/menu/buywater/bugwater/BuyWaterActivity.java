/*
 * Shows the water-drop purchase screen and drives the purchase through BuyWaterPresenter. onCreate
 * reads an optional shortCount query parameter, picks the top banner from it, binds the views and
 * asks the presenter for the package list. onLoadSuccess keeps the returned BuyWaterBean and fills
 * six fixed tiles from list entries 0 to 5. Tapping a tile, or picking from the "others" option
 * picker, sets itemId, allmount and waterAmount; the confirm button orders itemId, and
 * onRequestOrderSuc opens the cashier. EventBus events, received between onCreate and onDestroy,
 * show the success dialog after payment or add gifted drops to the shown balance.
 */
package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.bmall.cashier.PaySucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.buywater.giftgold.GiftGoldSucEvent;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.MakeOrderInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class BuyWaterActivity extends BaseMvpActivity<IBuyWaterView, BuyWaterPresenter> implements IBuyWaterView, View.OnClickListener {

    /**
     * Banner states used by switchViewByState: 1 shows the shortfall banner, 2 shows the balance
     * banner.
     */
    public final static int TOP_STATE_WATER_SHORT = 1;
    public final static int TOP_STATE_WATER_BALANCE = 2;

    private RelativeLayout rlWaterShort;
    private TextView tvShortWaterDesc;
    private RelativeLayout rlWaterBalance;
    private TextView tvPayMoney;
    private TextView tvWaterBalance;
    private LinearLayout llBuyWaterWarn;
    private TextView tvDesc;
    private LinearLayout llWaters16;
    private TextView tvWaters16;
    private TextView tvMoney16;
    private LinearLayout llWaters18;
    private TextView tvWaters18;
    private TextView tvMoney18;
    private LinearLayout llWaters68;
    private TextView tvWaters68;
    private TextView tvMoney68;
    private LinearLayout llWaters288;
    private TextView tvWaters288;
    private TextView tvMoney288;
    private LinearLayout llWaters388;
    private TextView tvWaters388;
    private TextView tvMoney388;
    private LinearLayout llWaters688;
    private TextView tvWaters688;
    private TextView tvMoney688;
    private TextView tvOthers;
    private EditText etOthers;
    private TextView tvSureBuy;

    /**
     * Selection flags set together by goBooleanWaters: at most one is true, and all are false
     * after the "others" choice (-1).
     */
    private boolean is16Waters;
    private boolean is18Waters;
    private boolean is68Waters;
    private boolean is288Waters;
    private boolean is388Waters;
    private boolean is688Waters;
    /**
     * Null until the first non-null onLoadSuccess; goBooleanWaters and getWaterWarns check it
     * before reading package data.
     */
    private BuyWaterBean buyWaterBean;
    private String waterBalance;
    /**
     * Empty until a package is chosen; goSure refuses to order while it is empty.
     */
    private String itemId;
    private String payId;
    private LinearLayout llzengWater;
    /**
     * Drops still needed, from the launch query; empty or absent selects the balance banner
     * instead of the shortfall banner.
     */
    private String shortCount;
    /**
     * Price string of the chosen package, shown with a 元 suffix and passed to the cashier route as
     * allmoney.
     */
    private String allmount;
    /**
     * Drop count of the chosen package as text, used only by the success dialog after payment.
     */
    private String waterAmount;
    private GifImageView gifIvGift;
    private TextView tvWarn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buywater;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any payment or gift event can arrive, and unregistered in onDestroy so
        // a destroyed screen stops receiving events.
        EventBus.getDefault().register(this);
        // Read before initView, which uses it both for the banner text and for choosing the
        // banner.
        shortCount = getQueryParameter("shortCount");

        initView();
    }

    /**
     * States 1 and 2 each show one banner and hide the other; any other value hides both.
     */
    private void switchViewByState(int state) {
        rlWaterShort.setVisibility(state == TOP_STATE_WATER_SHORT ? View.VISIBLE : View.GONE);
        rlWaterBalance.setVisibility(state == TOP_STATE_WATER_BALANCE ? View.VISIBLE : View.GONE);
    }


    @Subscribe
    public void onMainEvent(PaySucEvent event) {//支付成功
        // The dialog shows the last selected package's waterAmount; nothing is read from the event
        // itself.
        showBuyWaterSuc(waterAmount);
    }

    @Subscribe
    public void onMainEvent(GiftGoldSucEvent event) {//领取成功 刷新数据
        // Switches the gift entry to its already-received look, the same look onLoadSuccess gives
        // when isReceive is 1.
        gifIvGift.setImageResource(R.drawable.ic_gift_water_none);
        tvWarn.setText("今日已领");
        if (tvWaterBalance.getText() != null) {
            // Adds the gift to the number currently displayed rather than reloading it, e.g. shown
            // 120 and waterNum 10 gives 130; the displayed text must be a plain integer, as set by
            // onLoadSuccess.
            int value = event.waterNum + Integer.parseInt(tvWaterBalance.getText().toString().trim());
            tvWaterBalance.setText("" + value);
        }

    }

    private void initView() {
        setTitle("买水");
        // The title bar's right action opens the transaction record route.
        titleBar.setRightText("交易记录");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(BuyWaterActivity.this, "jalrodex://transactionRecord");
            }
        });
        rlWaterShort = (RelativeLayout) findViewById(R.id.rl_shortWater);
        tvShortWaterDesc = (TextView) findViewById(R.id.tv_water_short);
        if (!TextUtils.isEmpty(shortCount)) {
            // Builds the shortfall sentence from HTML font tags so shortCount stands out in a
            // second colour from the surrounding text.
            tvShortWaterDesc.setText(Html.fromHtml("<font color=#32302A>完成本次浇水至少还需要充值</font><font color=#2A9F96>" + shortCount + "</font>" +
                    "<font color=#32302A>滴水哦</font>"));
        }
        llzengWater = (LinearLayout) findViewById(R.id.ll_zengshui);
        // The gift entry is always visible; tapping it goes through onClick to goZengShui.
        llzengWater.setVisibility(View.VISIBLE);
        gifIvGift = findViewById(R.id.giv_img);
        tvWarn = findViewById(R.id.tv_warn);
        llzengWater.setOnClickListener(this);
        rlWaterBalance = (RelativeLayout) findViewById(R.id.rl_water_balance);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvWaterBalance = (TextView) findViewById(R.id.tv_water_balance);
        llBuyWaterWarn = (LinearLayout) findViewById(R.id.ll_buywater_warn);
        // The tip panel stays hidden until onLoadSuccess receives a non-empty tip list.
        llBuyWaterWarn.setVisibility(View.GONE);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llWaters16 = (LinearLayout) findViewById(R.id.ll_waters_16);
        llWaters16.setOnClickListener(this);
        tvWaters16 = (TextView) findViewById(R.id.tv_waters_16);
        tvMoney16 = (TextView) findViewById(R.id.tv_money_16);
        llWaters18 = (LinearLayout) findViewById(R.id.ll_waters_18);
        llWaters18.setOnClickListener(this);
        tvWaters18 = (TextView) findViewById(R.id.tv_waters_18);
        tvMoney18 = (TextView) findViewById(R.id.tv_money_18);
        llWaters68 = (LinearLayout) findViewById(R.id.ll_waters_68);
        llWaters68.setOnClickListener(this);
        tvWaters68 = (TextView) findViewById(R.id.tv_waters_68);
        tvMoney68 = (TextView) findViewById(R.id.tv_money_68);
        llWaters288 = (LinearLayout) findViewById(R.id.ll_waters_288);
        llWaters288.setOnClickListener(this);
        tvWaters288 = (TextView) findViewById(R.id.tv_waters_288);
        tvMoney288 = (TextView) findViewById(R.id.tv_money_288);
        llWaters388 = (LinearLayout) findViewById(R.id.ll_waters_388);
        llWaters388.setOnClickListener(this);
        tvWaters388 = (TextView) findViewById(R.id.tv_waters_388);
        tvMoney388 = (TextView) findViewById(R.id.tv_money_388);
        llWaters688 = (LinearLayout) findViewById(R.id.ll_waters_688);
        llWaters688.setOnClickListener(this);
        tvWaters688 = (TextView) findViewById(R.id.tv_waters_688);
        tvMoney688 = (TextView) findViewById(R.id.tv_money_688);
        tvOthers = (TextView) findViewById(R.id.tv_others);
        tvOthers.setOnClickListener(this);
        etOthers = (EditText) findViewById(R.id.et_others);
        etOthers.setVisibility(View.GONE);
        tvSureBuy = (TextView) findViewById(R.id.tv_sure);
        tvSureBuy.setOnClickListener(this);

        // The banner is chosen only here, from shortCount; no later callback switches it.
        if (TextUtils.isEmpty(shortCount)) {
            switchViewByState(TOP_STATE_WATER_BALANCE);
        } else {
            switchViewByState(TOP_STATE_WATER_SHORT);
        }
        // Requested after all views are bound, because onLoadSuccess writes straight into them.
        presenter.requestBuyWaters();
    }

    @Override
    public void onClick(View v) {
        // Each tile passes its label number to goBooleanWaters, and the "others" text passes -1
        // through goOthers.
        switch (v.getId()) {
            case R.id.tv_sure:
                goSure();
                break;
            case R.id.ll_zengshui:
                goZengShui();
                break;
            case R.id.ll_waters_16:
                goBooleanWaters(16);
                break;
            case R.id.ll_waters_18:
                goBooleanWaters(18);
                break;
            case R.id.ll_waters_68:
                goBooleanWaters(68);
                break;
            case R.id.ll_waters_288:
                goBooleanWaters(288);
                break;
            case R.id.ll_waters_388:
                goBooleanWaters(388);
                break;
            case R.id.ll_waters_688:
                goBooleanWaters(688);
                break;
            case R.id.tv_others:
                goOthers();
                break;
        }
    }

    private void goZengShui() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://giftGold");
    }

    @Override
    public void onZengWaterNumSuc(GetZengWaterBean bean) {

    }

    private void goOthers() {
        // -1 matches none of the six tiles, so every tile is reset to the normal background and
        // the picker opens.
        goBooleanWaters(-1);//-1代表手动选择水滴
    }

    /**
     * Highlights the tile whose label matches isReqWater and copies that package's itemId, price
     * and amount. The tile label maps to a fixed list index: 16 to 0, 18 to 1, 68 to 2, 288 to 3,
     * 388 to 4, 688 to 5. Tapping before the package list has loaded chooses no price.
     */
    private void goBooleanWaters(int isReqWater) {//-1 选择水滴填写
        is16Waters = (16 == isReqWater ? true : false);
        is18Waters = (18 == isReqWater ? true : false);
        is68Waters = (68 == isReqWater ? true : false);
        is288Waters = (288 == isReqWater ? true : false);
        is388Waters = (388 == isReqWater ? true : false);
        is688Waters = (688 == isReqWater ? true : false);
        llWaters16.setBackgroundResource(is16Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters18.setBackgroundResource(is18Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters68.setBackgroundResource(is68Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters288.setBackgroundResource(is288Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters388.setBackgroundResource(is388Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters688.setBackgroundResource(is688Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        // The tile path needs loaded data, while -1 skips that check and goes straight to the
        // picker.
        if (isReqWater != -1) {
            if (buyWaterBean == null) {
                return;
            }
            if (is16Waters) {
                itemId = buyWaterBean.getList().get(0).getItemId();
                allmount = buyWaterBean.getList().get(0).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(0).getAmount();
            } else if (is18Waters) {
                itemId = buyWaterBean.getList().get(1).getItemId();
                allmount = buyWaterBean.getList().get(1).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(1).getAmount();
            } else if (is68Waters) {
                itemId = buyWaterBean.getList().get(2).getItemId();
                allmount = buyWaterBean.getList().get(2).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(2).getAmount();
            } else if (is288Waters) {
                itemId = buyWaterBean.getList().get(3).getItemId();
                allmount = buyWaterBean.getList().get(3).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(3).getAmount();
            } else if (is388Waters) {
                itemId = buyWaterBean.getList().get(4).getItemId();
                allmount = buyWaterBean.getList().get(4).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(4).getAmount();
            } else if (is688Waters) {
                itemId = buyWaterBean.getList().get(5).getItemId();
                allmount = buyWaterBean.getList().get(5).getPrice();
                waterAmount = "" + buyWaterBean.getList().get(5).getAmount();
            }
            // Shows the chosen price with a 元 suffix, e.g. price "6" shows "6元".
            tvPayMoney.setText(allmount + "元");
        } else {
            showChooseWater();
        }
    }


    private void showChooseWater() {
        // Options are built from getListmore in list order, so the picked index addresses the same
        // entry below.
        OptionPicker picker = new OptionPicker(this, getWaterWarns());
        picker.setHalfScreen(true);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Reads the picked entry by its index in getListmore and copies its amount, price
                // and itemId into the selection fields.
                BuyWaterBean.ListmoreBean itemBean = buyWaterBean.getListmore().get(index);
                waterAmount = "" + itemBean.getAmount();
                allmount = itemBean.getPrice();
                tvPayMoney.setText(itemBean.getPrice() + "元");
                itemId = "" + itemBean.getItemId();

            }
        });
        picker.show();
    }


    private ArrayList<String> getWaterWarns() {
        ArrayList<String> listStrs = new ArrayList<>();
        // A missing or empty getListmore gives an empty option list.
        if (buyWaterBean != null && buyWaterBean.getListmore() != null && buyWaterBean.getListmore().size() > 0) {
            for (BuyWaterBean.ListmoreBean itemBean : buyWaterBean.getListmore()) {
                // Each option reads amount, drops and price, e.g. amount 100 and price 10 give
                // "100 滴水(￥10)".
                listStrs.add(itemBean.getAmount() + " 滴水(￥" + itemBean.getPrice() + ")");
            }
        }
        return listStrs;
    }


    private void goSure() {
        // A toast asks the user to choose how many drops to buy when nothing has been chosen yet.
        if (TextUtils.isEmpty(itemId)) {
            XMToast.makeText("请选择要买水滴的数量", 0).show();
        } else {
            // On success the presenter calls onRequestOrderSuc; on failure it calls onError, which
            // shows nothing.
            presenter.requestMakeOrder(itemId);
        }
    }

    @Override
    public void onRequestOrderSuc(MakeOrderInfo info) {
        payId = info.getPayId();
        // Passes the new order's payId and the chosen price as the payId and allmoney query
        // parameters, e.g. payId p1 and price 6 give payId=p1&allmoney=6.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://cashier?payId=" + payId + "&allmoney=" + allmount);
    }

    private void showBuyWaterSuc(String waterAmount) {
        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        wateringFirstDialog.getWindow().setGravity(Gravity.CENTER);
        View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_water_suc, null, false);
        TextView tvGoldNum = firstView.findViewById(R.id.tv_gold_num);
        // Tells how many drops were bought, from the waterAmount argument.
        tvGoldNum.setText("充值" + waterAmount + "水滴");
        TextView tvKnown = firstView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's only button closes the screen as well as the dialog.
                finish();
                wateringFirstDialog.dismiss();
            }
        });
        wateringFirstDialog.setContentView(firstView);
        wateringFirstDialog.show();
        // Outside touches do not close the dialog, but the back key can, and then the screen stays
        // open.
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        // FLAG_DIM_BEHIND with a dimAmount of 0.5 darkens what lies behind the dialog by half; the
        // changed attributes take effect once passed back through setAttributes.
        WindowManager.LayoutParams lp = wateringFirstDialog.getWindow().getAttributes();
        wateringFirstDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.5f;
        wateringFirstDialog.getWindow().setAttributes(lp);
    }


    @NonNull
    @Override
    public BuyWaterPresenter createPresenter() {
        return new BuyWaterPresenter();
    }


    @Override
    public void onLoadSuccess(BuyWaterBean bean, boolean isBottom) {
        // A null result is ignored and the earlier data and views stay as they were.
        if (bean != null) {
            buyWaterBean = bean;
            waterBalance = bean.getBalance();
            // isReceive 1 means today's gift is already taken; any other value shows the gift as
            // available.
            gifIvGift.setImageResource(bean.getIsReceive() == 1 ? R.drawable.ic_gift_water_none : R.drawable.ic_gift_water);
            tvWarn.setText(bean.getIsReceive() == 1 ? "今日已领" : "今日赠水");
            tvWaterBalance.setText("" + bean.getBalance());
            if (bean.getTip() != null && bean.getTip().size() > 0) {
                llBuyWaterWarn.setVisibility(View.VISIBLE);
                StringBuilder sbDesc = new StringBuilder();
                for (String tip : bean.getTip()) {
                    // Joins the tips one per line; trim then drops the trailing newline.
                    sbDesc.append(tip + "\n");
                }
                tvDesc.setText(sbDesc.toString().trim());
            } else {
                llBuyWaterWarn.setVisibility(View.GONE);
            }

            // Tiles are filled last, from the stored bean.
            initWaternfo(buyWaterBean);
        }
    }

    /**
     * Needs at least six entries in getList, in tile order from index 0 to 5; a shorter list
     * throws IndexOutOfBoundsException.
     */
    private void initWaternfo(BuyWaterBean bean) {
        tvWaters16.setText(bean.getList().get(0).getAmount() + "滴水");
        tvMoney16.setText("￥" + bean.getList().get(0).getPrice());

        tvWaters18.setText(bean.getList().get(1).getAmount() + "滴水");
        tvMoney18.setText("￥" + bean.getList().get(1).getPrice());

        tvWaters68.setText(bean.getList().get(2).getAmount() + "滴水");
        tvMoney68.setText("￥" + bean.getList().get(2).getPrice());

        tvWaters288.setText(bean.getList().get(3).getAmount() + "滴水");
        tvMoney288.setText("￥" + bean.getList().get(3).getPrice());

        tvWaters388.setText(bean.getList().get(4).getAmount() + "滴水");
        tvMoney388.setText("￥" + bean.getList().get(4).getPrice());

        tvWaters688.setText(bean.getList().get(5).getAmount() + "滴水");
        tvMoney688.setText("￥" + bean.getList().get(5).getPrice());
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
