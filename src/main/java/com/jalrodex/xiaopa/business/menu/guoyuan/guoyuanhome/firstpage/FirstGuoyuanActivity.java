/*
 * Shows the user's jelly balance on an entry screen and routes taps onward. On creation the
 * activity wires two click targets and asks its presenter to fetch the home data; the presenter
 * calls back onLoadSuccess, which caches the bean and fills in the balance text. The rules-guide
 * tap reads its link from that cached bean, so it does nothing until a load has succeeded. The
 * sale tap needs no data and always dispatches a fixed in-app route.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.firstpage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoyuanHomeBean;

public class FirstGuoyuanActivity extends BaseMvpActivity<IFirstGuoyuanView, FirstGuoyuanPresenter> implements IFirstGuoyuanView, View.OnClickListener {

    private TextView tvGoldNum;
    private TextView tvGoldMoney;
    private LinearLayout llChangeGuides;
    /**
     * Last bean delivered by onLoadSuccess; null until the first successful load, and only ever
     * replaced by another non-null bean.
     */
    private GuoyuanHomeBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_guoyuanhome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitle("果冻");

        tvGoldNum = (TextView) findViewById(R.id.tv_gold_num);
        tvGoldMoney = (TextView) findViewById(R.id.tv_sale_for_money);
        tvGoldMoney.setOnClickListener(this);
        llChangeGuides = (LinearLayout) findViewById(R.id.ll_change_guides);
        llChangeGuides.setOnClickListener(this);

        // Requested only after every view is bound, because onLoadSuccess writes to tvGoldNum.
        presenter.requestGuoyuanHome();
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_sale_for_money:
                goForMoney();
                break;
            case R.id.ll_change_guides:
                goChangeGuides();
                break;
        }
    }


    private void goChangeGuides() {
        // Null guard: a tap before the home data arrives is silently ignored.
        if (bean != null) {
            UriDispatcher.getInstance().dispatch(this, bean.getRuleLink());
        }
    }


    private void goForMoney() {
        //去弹果冻的页面
        UriDispatcher.getInstance().dispatch(this, "jalrodex://firstGuoyuan");
    }


    @NonNull
    @Override
    public FirstGuoyuanPresenter createPresenter() {
        return new FirstGuoyuanPresenter();
    }

    @Override
    public void onLoadSuccess(GuoyuanHomeBean bean, boolean hasMore) {
        if (bean != null) {
            this.bean = bean;
            tvGoldNum.setText(bean.getBalance() + "个果冻");
        }
    }



    @Override
    public void onError(int code, String msg) {

    }
}
