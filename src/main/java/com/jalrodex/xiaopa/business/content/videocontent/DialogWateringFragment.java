/*
 * Shows a full-width dialog, anchored to the bottom of the screen, that lets the user pick an
 * amount of water drops from five preset tiles or type a custom amount, and reports each choice
 * through OnChooseListener. show() builds a new instance and stores the bean in its arguments.
 * onCreateDialog styles the window, and onCreateView inflates the layout, wires every click to
 * onClick and fills the tiles from the bean. Tile clicks go through setWaterBoolean, which keeps
 * the highlight flags and waterCount in step and notifies onWaterSec. The confirm click goes
 * through goSure, which falls back to the typed text before calling onSure.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;

public class DialogWateringFragment extends DialogFragment implements View.OnClickListener {
    public static final int VIEW_STATE_NORMAL = 1;
    public static final int VIEW_STATE_OTHERS = 2;
    /**
     * Refers to the most recently shown dialog, so callers can attach a listener through
     * getInstance() after show().
     */
    private static DialogWateringFragment instance;
    private View rootView;
    private TextView tvBack, tvRecord, tvFirst, tvBuyWater, tvBalanceCount, tvSec, tvThird, tvForth, tvFifth, tvSixth, tvExchangeRate;
    private EditText etOther;
    private LinearLayout ll6Waters, ll18Waters, ll68Waters, ll288Waters, ll388Waters, llOther, llWater, llOneDrop;
    private ImageView ivFirst, ivSec, ivThird, ivForth, ivFifth, ivSixth, ivQuantify1, ivQuantify2;
    /**
     * Holds the chosen amount as text; null or empty means nothing is chosen yet, and goSure then
     * reads the input field.
     */
    private String waterCount;
    private OnChooseListener listener;
    /**
     * After any call to setWaterBoolean, at most one of these is true, and it marks the
     * highlighted tile.
     */
    private boolean is6Waters, is18Waters, is68Waters, is288Waters, is388Waters, isOther;
    private WaterBalanceBean bean;

    /**
     * Creates a fresh dialog per call. The bean is set before show() and kept in the arguments,
     * where onCreateView reads it, also when the system recreates the dialog.
     */
    public static void show(FragmentManager fm, WaterBalanceBean bean) {
        if (instance != null) {
            instance = null;
        }
        instance = new DialogWateringFragment();
        instance.setWaterBalanceBean(bean);
        instance.show(fm, DialogWateringFragment.class.getSimpleName());
    }

    public static DialogWateringFragment getInstance() {
        return instance;
    }

    private void setWaterBalanceBean(WaterBalanceBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are always set by show() before the dialog is shown, so the cast reads the
        // bean that show() was given.
        bean = (WaterBalanceBean) getArguments().getSerializable("bean");
        rootView = inflater.inflate(R.layout.dialog_buywater, null, false);
        // getDialog() is already non-null here because the support DialogFragment creates the
        // dialog before it asks for the view.
        getDialog().getWindow().setWindowAnimations(R.style.style_dialog_buy_water_anim);
        initView();
        return rootView;
    }

    private void initView() {
        tvBack = rootView.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        llWater = rootView.findViewById(R.id.ll_water);
        etOther = rootView.findViewById(R.id.et_other);
        llOneDrop = rootView.findViewById(R.id.ll_one_drop);
        tvBalanceCount = rootView.findViewById(R.id.tv_balace_count);
        tvRecord = rootView.findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);
        ll6Waters = rootView.findViewById(R.id.ll_6_waters);
        ll6Waters.setOnClickListener(this);
        ivFirst = rootView.findViewById(R.id.iv_first);
        tvFirst = rootView.findViewById(R.id.tv_first);
        ll18Waters = rootView.findViewById(R.id.ll_18_waters);
        ll18Waters.setOnClickListener(this);
        ivSec = rootView.findViewById(R.id.iv_second);
        tvSec = (TextView) rootView.findViewById(R.id.tv_second);
        ll68Waters = rootView.findViewById(R.id.ll_68_waters);
        ll68Waters.setOnClickListener(this);
        ivThird = rootView.findViewById(R.id.iv_third);
        tvThird = rootView.findViewById(R.id.tv_third);
        ll288Waters = rootView.findViewById(R.id.ll_288_waters);
        ll288Waters.setOnClickListener(this);
        ivForth = rootView.findViewById(R.id.iv_forth);
        tvForth = rootView.findViewById(R.id.tv_forth);
        ll388Waters = rootView.findViewById(R.id.ll_388_waters);
        ll388Waters.setOnClickListener(this);
        ivFifth = rootView.findViewById(R.id.iv_fifth);
        tvFifth = rootView.findViewById(R.id.tv_fifth);
        llOther = rootView.findViewById(R.id.ll_other);
        llOther.setOnClickListener(this);
        ivSixth = rootView.findViewById(R.id.iv_sixth);
        tvSixth = rootView.findViewById(R.id.tv_sixth);
        tvBuyWater = rootView.findViewById(R.id.tv_buywater_for);
        tvBuyWater.setOnClickListener(this);
        tvExchangeRate = rootView.findViewById(R.id.tv_exchange_rate);
        ivQuantify1 = rootView.findViewById(R.id.iv_quantify1);
        ivQuantify2 = rootView.findViewById(R.id.iv_quantify2);
        // Starts on the preset grid with the back button hidden, before the tiles are filled.
        switchViewByState(VIEW_STATE_NORMAL);
        initData(bean);
    }

    /**
     * Reads list indexes 0 to 5, so the bean's list needs at least six entries or List.get throws
     * IndexOutOfBoundsException; the sixth entry is shown but no tile click reads its amount.
     */
    private void initData(WaterBalanceBean bean) {
        tvBalanceCount.setText("我有" + bean.getBalance() + "滴水");
        Picasso.with(getContext()).load(bean.getList().get(0).getImage()).centerCrop().fit().into(ivFirst);
        tvFirst.setText(bean.getList().get(0).getAmount() + "水滴");
        Picasso.with(getContext()).load(bean.getList().get(1).getImage()).centerCrop().fit().into(ivSec);
        tvSec.setText(bean.getList().get(1).getAmount() + "水滴");
        Picasso.with(getContext()).load(bean.getList().get(2).getImage()).centerCrop().fit().into(ivThird);
        tvThird.setText(bean.getList().get(2).getAmount() + "水滴");
        Picasso.with(getContext()).load(bean.getList().get(3).getImage()).centerCrop().fit().into(ivForth);
        tvForth.setText(bean.getList().get(3).getAmount() + "水滴");
        Picasso.with(getContext()).load(bean.getList().get(4).getImage()).centerCrop().fit().into(ivFifth);
        tvFifth.setText(bean.getList().get(4).getAmount() + "水滴");
        Picasso.with(getContext()).load(bean.getList().get(5).getImage()).centerCrop().fit().into(ivSixth);
        tvSixth.setText(bean.getList().get(5).getAmount() + "水滴");
        tvExchangeRate.setText(bean.getTip());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                goBack();
                break;
            case R.id.tv_record:
                goRecord();
                break;
            case R.id.ll_6_waters:
                goFor6Waters();
                break;
            case R.id.ll_18_waters:
                goFor18Waters();
                break;
            case R.id.ll_68_waters:
                goFor68Waters();
                break;
            case R.id.ll_288_waters:
                goFor288Waters();
                break;
            case R.id.ll_388_waters:
                goFor388Waters();
                break;
            case R.id.ll_other:
                goOther();
                break;
            case R.id.tv_buywater_for:
                goSure();
                break;
        }
    }

    /**
     * A tile choice takes priority over typed text; the field is read only when waterCount is
     * empty, and a typed value then stays in waterCount until a tile or Other click resets it.
     */
    private void goSure() {
        if (TextUtils.isEmpty(waterCount)) {
            waterCount = etOther.getText().toString().trim();
            if (TextUtils.isEmpty(waterCount)) {
                XMToast.makeText("请选择要赠送的水果", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (listener != null) {
            // onSure carries no amount; the listener learns tile amounts from onWaterSec and can
            // read a typed amount from the EditText passed there.
            listener.onSure();
        }
    }

    private void goRecord() {
        UriDispatcher.getInstance().dispatch(getContext(), "jalrodex://buyWater");
    }

    private void goFor6Waters() {
        setWaterBoolean(6);
    }

    private void goFor18Waters() {
        setWaterBoolean(18);
    }

    private void goFor68Waters() {
        setWaterBoolean(68);
    }

    private void goFor288Waters() {
        setWaterBoolean(288);
    }

    private void goFor388Waters() {
        setWaterBoolean(388);
    }

    /**
     * count is a tile label, not the amount: 6, 18, 68, 288 and 388 select list indexes 0 to 4,
     * and -1 means Other; any other value would update the highlights but leave waterCount
     * unchanged.
     */
    private void setWaterBoolean(int count) {
        is6Waters = 6 == count;
        is18Waters = 18 == count;
        is68Waters = 68 == count;
        is288Waters = 288 == count;
        is388Waters = 388 == count;
        isOther = -1 == count;
        ll6Waters.setBackgroundResource(is6Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        ll18Waters.setBackgroundResource(is18Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        ll68Waters.setBackgroundResource(is68Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        ll288Waters.setBackgroundResource(is288Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        ll388Waters.setBackgroundResource(is388Waters ? R.drawable.bg_buy_water_pressed : R.drawable.bg_buy_water_normal);
        // Other is highlighted only for -1, so choosing a preset clears its highlight and choosing
        // Other clears every preset highlight.
        llOther.setBackgroundResource(!isOther ? R.drawable.bg_buy_water_normal : R.drawable.bg_buy_water_pressed);
        if (count == 6) {
            // For example, if the first list entry has amount 10, a click on the 6 tile sets
            // waterCount to "10".
            waterCount = "" + bean.getList().get(0).getAmount();
        } else if (count == 18) {
            waterCount = "" + bean.getList().get(1).getAmount();
        } else if (count == 68) {
            waterCount = "" + bean.getList().get(2).getAmount();
        } else if (count == 288) {
            waterCount = "" + bean.getList().get(3).getAmount();
        } else if (count == 388) {
            waterCount = "" + bean.getList().get(4).getAmount();
        } else if (count == -1) {
            // Clearing the amount makes goSure fall back to the input field.
            waterCount = null;
        }
        if (listener != null) {
            // Called on every tile or Other click; waterCount is null for Other.
            listener.onWaterSec(waterCount, etOther);
        }
    }

    private void goOther() {
        setWaterBoolean(-1);
        // The highlight and amount are reset before the input panel is shown, so an earlier preset
        // cannot override the typed value.
        switchViewByState(VIEW_STATE_OTHERS);
    }

    private void goBack() {
        // Only switches panels; the Other selection and the null waterCount stay in place, so a
        // later confirm still reads the input field.
        switchViewByState(VIEW_STATE_NORMAL);
    }

    /**
     * VIEW_STATE_NORMAL shows the preset grid; VIEW_STATE_OTHERS shows the input panel and the
     * back button; any other value changes nothing.
     */
    private void switchViewByState(int viewState) {
        if (viewState == VIEW_STATE_NORMAL) {
            tvBack.setVisibility(View.INVISIBLE);
            llWater.setVisibility(View.VISIBLE);
            llOneDrop.setVisibility(View.GONE);
        } else if (viewState == VIEW_STATE_OTHERS) {
            tvBack.setVisibility(View.VISIBLE);
            llWater.setVisibility(View.GONE);
            llOneDrop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart has shown the dialog, widening the window to the display width
        // while keeping the height set in onCreateDialog.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, because the dialog takes its theme
        // when it is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // The window background comes from getWindowColor, so a subclass can replace the default
        // transparent colour.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getWindowColor()));
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.dimAmount = 0.5f;
            // Integer arithmetic: on a 1920-pixel-high screen, 1920 * 4 / 7 = 7680 / 7 = 1097
            // pixels, with the remainder dropped.
            lp.height = ScreenUtils.instance(getContext()).getScreenHeight() * 4 / 7;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Hook for subclasses; a transparent window leaves only the layout's own background visible.
     */
    protected int getWindowColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Implemented by the host screen: onWaterSec fires on each selection and onSure fires on a
     * confirm that has an amount.
     */
    public interface OnChooseListener {
        void onSure();

        void onWaterSec(String waterCount, EditText otherWaterCount);
    }
}
