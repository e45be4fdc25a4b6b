/*
 * Runs the water-drop top-up screen. It loads the package list through the presenter and lets the
 * user pick one of six fixed package slots, or an entry from a wider picker. It then creates an
 * order and hands off to the cashier route. The chosen item id, price and amount are held in
 * fields that every selection path overwrites, and confirming reads only the item id. Bus events
 * close the flow: a payment-success event shows the confirmation dialog for the last chosen
 * amount, and a gift-success event raises the shown balance. The header shows either a shortfall
 * message or the balance, depending on the "shortCount" query parameter.
 */
package com.jalrodex.xiaopa.business.menu.bugwater;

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
import android.widget.Toast;

import com.jalrodex.bmall.cashier.PaySucEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.giftgold.GiftGoldSucEvent;
import com.jalrodex.xiaopa.business.menu.guoyuan.MakeOrderInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts both as the view the presenter calls back and as the click listener for every package row,
 * the "other" option, the gift entry and the confirm button.
 */
public class BuyWaterActivity extends BaseMvpActivity<IBuyWaterView, BuyWaterPresenter> implements IBuyWaterView, View.OnClickListener {
    private TextView tvOthers, tvMoney16, tvMoney18, tvMoney68, tvMoney288, tvMoney388, tvMoney688;
    private TextView tvWaters16, tvWaters18, tvWaters68, tvWaters288, tvWaters388, tvWaters688;
    private LinearLayout llWaters16, llWaters18, llWaters68, llWaters288, llWaters388, llWaters688, llBuyWaterWarn;
    private EditText etOthers;
    private TextView tvSureBuy, tvPayMoney, tvWaterBalance;
    /**
     * Set together by goBooleanWaters, so at most one is true at a time, and all are false after
     * the "other" option is tapped.
     */
    private boolean is16Waters, is18Waters, is68Waters, is288Waters, is388Waters, is688Waters;
    /**
     * allmount is the price string of the current choice and is passed to the cashier. itemId is
     * what confirming orders, and stays empty until a package or picker entry is chosen. payId is
     * taken from the created order.
     */
    private String waterBalance, allmount, itemId, payId;
    /**
     * Holds the last loaded package list: the six slots read indices 0 to 5 of its list, and the
     * picker reads its more-list.
     */
    private BuyWaterBean buyWaterBean;
    private TextView tvDesc;

    private RelativeLayout rlWaterShort, rlWaterBalance;
    //不足：显示不足
    public static final int TOP_STATE_WATER_SHORT = 1;
    //其他：显示水滴
    public static final int TOP_STATE_WATER_BALANCE = 2;
    /**
     * Read from the launching URI. A non-empty value selects the shortfall header and fills its
     * message; an empty or missing value selects the balance header.
     */
    private String shortCount;
    private TextView tvShortWaterDesc;
    private LinearLayout llzengWater;
    private GifImageView gifIvGift;
    private TextView tvWarn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buywater;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so payment and gift events reach this
        // screen for its whole lifetime.
        EventBus.getDefault().register(this);
        shortCount = getQueryParameter("shortCount");
        initView();
    }

    //根据水滴的状态 切换顶部布局
    private void switchViewByState(int state) {
        // Exactly one header is visible for the two known states; any other value hides both.
        rlWaterShort.setVisibility(state == TOP_STATE_WATER_SHORT ? View.VISIBLE : View.GONE);
        rlWaterBalance.setVisibility(state == TOP_STATE_WATER_BALANCE ? View.VISIBLE : View.GONE);
    }


    @Subscribe
    public void onMainEvent(PaySucEvent event) {
        // Uses the amount of whatever was last selected, so the dialog text depends on the
        // selection still held when payment finished.
        showBuyWaterSuc(waterAmount);
    }

    //送水成功之后更新界面
    @Subscribe
    public void onMainEvent(GiftGoldSucEvent event) {
        gifIvGift.setImageResource(R.drawable.ic_gift_water_none);
        tvWarn.setText("今日已领");
        if (tvWaterBalance.getText() != null) {
            // Adds the granted drops to the shown balance instead of reloading, e.g. shown "20"
            // with waterNum 5 becomes "25". The shown text must parse as a plain integer.
            int waterCount = event.waterNum + Integer.parseInt(tvWaterBalance.getText().toString().trim());
            tvWaterBalance.setText(waterCount + "");
        }

    }

    private void initView() {
        setTitle("水滴");
        titleBar.setRightText("交易记录");
        // The right title-bar action opens the transaction record screen by route.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(BuyWaterActivity.this, "jalrodex://transactionRecord");
            }
        });


        //顶部不足
        rlWaterShort = (RelativeLayout) findViewById(R.id.rl_shortWater);
        tvShortWaterDesc = (TextView) findViewById(R.id.tv_water_short);
        // Builds the shortfall message only when a count was passed. The count sits in its own
        // font tag so it renders in the accent color between the two plain parts.
        if (!TextUtils.isEmpty(shortCount)) {
            tvShortWaterDesc.setText(Html.fromHtml("<font color=#32302A>完成本次浇水至少还需要充值</font>" + "<font color=#2A9F96>" + shortCount + "</font>" + "<font color=#32302A>水滴哦</font>"));
        }
        //领取水滴页面入口
        llzengWater = (LinearLayout) findViewById(R.id.ll_zengshui);
        // The gift entry is always visible; its icon and label are filled in later by
        // onLoadSuccess from the receive flag.
        llzengWater.setVisibility(View.VISIBLE);
        gifIvGift = (GifImageView) findViewById(R.id.giv_img);
        tvWarn = (TextView) findViewById(R.id.tv_warn);
        llzengWater.setOnClickListener(this);


        //其他界面
        rlWaterBalance = (RelativeLayout) findViewById(R.id.rl_water_balance);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvWaterBalance = (TextView) findViewById(R.id.tv_water_balance);
        //充值说明
        llBuyWaterWarn = (LinearLayout) findViewById(R.id.ll_buywater_warn);
        // Hidden until loaded data arrives; onLoadSuccess shows it only when at least one tip
        // exists.
        llBuyWaterWarn.setVisibility(View.GONE);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        //16
        llWaters16 = (LinearLayout) findViewById(R.id.ll_waters_16);
        llWaters16.setOnClickListener(this);
        tvWaters16 = (TextView) findViewById(R.id.tv_waters_16);
        tvMoney16 = (TextView) findViewById(R.id.tv_money_16);

        //18
        llWaters18 = (LinearLayout) findViewById(R.id.ll_waters_18);
        llWaters18.setOnClickListener(this);
        tvWaters18 = (TextView) findViewById(R.id.tv_waters_18);
        tvMoney18 = (TextView) findViewById(R.id.tv_money_18);

        //68
        llWaters68 = (LinearLayout) findViewById(R.id.ll_waters_68);
        llWaters68.setOnClickListener(this);
        tvWaters68 = (TextView) findViewById(R.id.tv_waters_68);
        tvMoney68 = (TextView) findViewById(R.id.tv_money_68);

        //288
        llWaters288 = (LinearLayout) findViewById(R.id.ll_waters_288);
        llWaters288.setOnClickListener(this);
        tvWaters288 = (TextView) findViewById(R.id.tv_waters_288);
        tvMoney288 = (TextView) findViewById(R.id.tv_money_288);

        //388
        llWaters388 = (LinearLayout) findViewById(R.id.ll_waters_388);
        llWaters388.setOnClickListener(this);
        tvWaters388 = (TextView) findViewById(R.id.tv_waters_388);
        tvMoney388 = (TextView) findViewById(R.id.tv_money_388);

        //688
        llWaters688 = (LinearLayout) findViewById(R.id.ll_waters_688);
        llWaters688.setOnClickListener(this);
        tvWaters688 = (TextView) findViewById(R.id.tv_waters_688);
        tvMoney688 = (TextView) findViewById(R.id.tv_money_688);

        //其他
        tvOthers = (TextView) findViewById(R.id.tv_others);
        tvOthers.setOnClickListener(this);
        etOthers = (EditText) findViewById(R.id.et_others);
        // Kept hidden, because tapping the "other" option opens a picker instead of taking typed
        // input.
        etOthers.setVisibility(View.GONE);


        tvSureBuy = (TextView) findViewById(R.id.tv_sure);
        tvSureBuy.setOnClickListener(this);

        //设置水滴状态
        if (TextUtils.isEmpty(shortCount)) {
            switchViewByState(TOP_STATE_WATER_BALANCE);
        } else {
            switchViewByState(TOP_STATE_WATER_SHORT);
        }
        // The package list arrives asynchronously; until onLoadSuccess sets buyWaterBean, tapping
        // a package chooses no price.
        presenter.requestBuyWaters();
    }

    @Override
    public void onClick(View v) {
        // Each package row passes its slot tag to goBooleanWaters. The tag only selects a slot;
        // the displayed amount and price come from the loaded list.
        switch (v.getId()) {
            case R.id.tv_sure:
                goSure();
                break;
            case R.id.ll_zengshui:
                //跳转领取赠送水滴页面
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

    /**
     * Amount of the current choice as a string, set by slot taps and picker picks and read by the
     * payment-success dialog.
     */
    private String waterAmount;

    private void goOthers() {
        // -1 matches no slot, so all six rows lose their highlight and the picker opens instead.
        goBooleanWaters(-1);
    }

    private void goBooleanWaters(int num) {
        is16Waters = (16 == num);
        is18Waters = (18 == num);
        is68Waters = (68 == num);
        is288Waters = (288 == num);
        is388Waters = (388 == num);
        is688Waters = (688 == num);
        // Every row's background is reset on each tap so that only the chosen row appears pressed.
        llWaters16.setBackgroundResource(is16Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters18.setBackgroundResource(is18Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters68.setBackgroundResource(is68Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters288.setBackgroundResource(is288Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters388.setBackgroundResource(is388Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        llWaters688.setBackgroundResource(is688Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);

        if (num != -1) {
            // Before the list loads the highlight still moves, but no item, price or amount is
            // picked, so on a first tap confirming still asks for a choice.
            if (buyWaterBean == null) {
                return;
            }
            //获取支付信息
            if (is16Waters) {
                // Slot tags map to list positions in order: 16 to 0, 18 to 1, 68 to 2, 288 to 3,
                // 388 to 4 and 688 to 5, matching how initWaternfo labels the rows.
                itemId = buyWaterBean.getList().get(0).getItemId();
                allmount = buyWaterBean.getList().get(0).getPrice();
                waterAmount = buyWaterBean.getList().get(0).getAmount() + "";
            } else if (is18Waters) {
                itemId = buyWaterBean.getList().get(1).getItemId();
                allmount = buyWaterBean.getList().get(1).getPrice();
                waterAmount = buyWaterBean.getList().get(1).getAmount() + "";
            } else if (is68Waters) {
                itemId = buyWaterBean.getList().get(2).getItemId();
                allmount = buyWaterBean.getList().get(2).getPrice();
                waterAmount = buyWaterBean.getList().get(2).getAmount() + "";
            } else if (is288Waters) {
                itemId = buyWaterBean.getList().get(3).getItemId();
                allmount = buyWaterBean.getList().get(3).getPrice();
                waterAmount = buyWaterBean.getList().get(3).getAmount() + "";
            } else if (is388Waters) {
                itemId = buyWaterBean.getList().get(4).getItemId();
                allmount = buyWaterBean.getList().get(4).getPrice();
                waterAmount = buyWaterBean.getList().get(4).getAmount() + "";
            } else if (is688Waters) {
                itemId = buyWaterBean.getList().get(5).getItemId();
                allmount = buyWaterBean.getList().get(5).getPrice();
                waterAmount = buyWaterBean.getList().get(5).getAmount() + "";
            }
            // Shows the price with the yuan suffix, e.g. price "6" becomes "6元".
            tvPayMoney.setText(allmount + "元");
        } else {
            showChooseWater();
        }
    }

    //显示选择更多的弹框
    private void showChooseWater() {
        // Options come from getWaterWarns in more-list order, which lets the picked index address
        // the same more-list entry.
        OptionPicker waterPicker = new OptionPicker(this, getWaterWarns());
        waterPicker.setHalfScreen(true);
        waterPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The index lines up with getListmore because getWaterWarns adds labels in that
                // list's order.
                BuyWaterBean.ListmoreBean bean = buyWaterBean.getListmore().get(index);
                waterAmount = bean.getAmount() + "";
                allmount = bean.getPrice();
                tvPayMoney.setText(bean.getPrice() + "元");
                itemId = bean.getItemId() + "";
            }
        });
        waterPicker.show();
    }

    //获取更多水滴数量集合
    private ArrayList<String> getWaterWarns() {
        ArrayList<String> beans = new ArrayList<>();
        // Returns an empty list when nothing has loaded or the more-list is empty. Each label
        // reads like "100 水滴(￥10)" for amount 100 and price "10".
        if (buyWaterBean != null && buyWaterBean.getListmore() != null && buyWaterBean.getListmore().size() > 0) {
            for (BuyWaterBean.ListmoreBean listmoreBean : buyWaterBean.getListmore()) {
                beans.add(listmoreBean.getAmount() + " 水滴(￥" + listmoreBean.getPrice() + ")");
            }
        }
        return beans;
    }

    //点击确认时的判断
    private void goSure() {
        // Only the item id gates the order; the price and amount are whatever the same selection
        // stored.
        if (TextUtils.isEmpty(itemId)) {
            XMToast.makeText("请选择要买水滴的数量", Toast.LENGTH_SHORT).show();
        } else {
            presenter.requestMakeOrder(itemId);
        }
    }


    @Override
    public void onRequestOrderSuc(MakeOrderInfo bean) {
        payId = bean.getPayId();
        // The cashier route receives the new pay id and the selected price, and this screen then
        // learns of payment through its PaySucEvent handler.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://cashier?payId=" + payId + "&allmoney=" + allmount);
    }


    //显示水滴充值成功弹框
    private void showBuyWaterSuc(String num) {
        final Dialog wateringFirstDialog = new Dialog(this, R.style.WateringListDialog);
        wateringFirstDialog.getWindow().setGravity(Gravity.CENTER);
        final View firstView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_water_suc, null, false);
        TextView tvGoldNum = (TextView) firstView.findViewById(R.id.tv_gold_num);
        tvGoldNum.setText("充值" + num + "水滴");
        TextView tvKnown = (TextView) firstView.findViewById(R.id.tv_known);
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole screen, not just the dialog, once the user acknowledges the
                // top-up.
                finish();
                wateringFirstDialog.dismiss();
            }
        });
        wateringFirstDialog.setContentView(firstView);
        wateringFirstDialog.show();
        // Touching outside does nothing, but the back key still cancels the dialog without
        // finishing the screen.
        wateringFirstDialog.setCanceledOnTouchOutside(false);
        wateringFirstDialog.setCancelable(true);
        WindowManager.LayoutParams lp = wateringFirstDialog.getWindow().getAttributes();
        wateringFirstDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the screen behind the dialog to half strength.
        lp.dimAmount = 0.5f;
        wateringFirstDialog.getWindow().setAttributes(lp);
    }

    @NonNull
    @Override
    public BuyWaterPresenter createPresenter() {
        return new BuyWaterPresenter();
    }


    @Override
    public void onLoadSuccess(BuyWaterBean workList, boolean hasMore) {
        // A null response leaves all earlier state and labels untouched.
        if (workList != null) {
            buyWaterBean = workList;
            waterBalance = workList.getBalance();
            // A getIsReceive of 1 shows the already-claimed icon and label; any other value shows
            // the claimable ones.
            gifIvGift.setImageResource(workList.getIsReceive() == 1 ? R.drawable.ic_gift_water_none : R.drawable.ic_gift_water);
            tvWarn.setText(workList.getIsReceive() == 1 ? "今日已领" : "今日赠水");
            tvWaterBalance.setText(workList.getBalance() + "");
            if (workList.getTip() != null && workList.getTip().size() > 0) {
                llBuyWaterWarn.setVisibility(View.VISIBLE);
                StringBuilder sbDesc = new StringBuilder();
                //循环添加充值说明
                for (String desc : workList.getTip()) {
                    sbDesc.append(desc + "\n");
                }
                // Each tip ends with a newline and trim drops the last one, e.g. tips "a" and "b"
                // become "a\nb".
                tvDesc.setText(sbDesc.toString().trim());
            } else {
                llBuyWaterWarn.setVisibility(View.GONE);
            }
            // Runs after the list is stored, so the row labels and later tap handling read the
            // same data.
            initWaternfo(buyWaterBean);
        }
    }

    /**
     * Expects at least six entries in the list. Rows are filled from indices 0 to 5, each with its
     * amount followed by "水滴" and its price prefixed by "￥".
     */
    private void initWaternfo(BuyWaterBean buyWaterBean) {
        //充值金额数量的初始化
        tvWaters16.setText(buyWaterBean.getList().get(0).getAmount() + "水滴");
        tvMoney16.setText("￥" + buyWaterBean.getList().get(0).getPrice());

        tvWaters18.setText(buyWaterBean.getList().get(1).getAmount() + "水滴");
        tvMoney18.setText("￥" + buyWaterBean.getList().get(1).getPrice());

        tvWaters68.setText(buyWaterBean.getList().get(2).getAmount() + "水滴");
        tvMoney68.setText("￥" + buyWaterBean.getList().get(2).getPrice());

        tvWaters288.setText(buyWaterBean.getList().get(3).getAmount() + "水滴");
        tvMoney288.setText("￥" + buyWaterBean.getList().get(3).getPrice());

        tvWaters388.setText(buyWaterBean.getList().get(4).getAmount() + "水滴");
        tvMoney388.setText("￥" + buyWaterBean.getList().get(4).getPrice());

        tvWaters688.setText(buyWaterBean.getList().get(5).getAmount() + "水滴");
        tvMoney688.setText("￥" + buyWaterBean.getList().get(5).getPrice());
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
