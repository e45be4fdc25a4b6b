/*
 * Binds a CashRecordBean's list to rows of item_cashrecord, one row per list entry. setData
 * replaces the whole bean and redraws every row. getItemCount treats a null bean or null list as
 * zero rows, so onBindViewHolder is only reached when a list is present. Each ItemHolder fills the
 * date, amount, account and status, coloring the status by its completed flag.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;

/**
 * 提现记录
 */
public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.ItemHolder> {

    private CashRecordBean bean;
    private Context context;

    public CashRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's bean by reference; notifyDataSetChanged rebinds every visible row rather
     * than diffing.
     */
    public void setData(CashRecordBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cashrecord, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        CashRecordBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvMoney;
        private final TextView tvAlipayAccount;
        private final TextView tvCashPerson;
        private final TextView tvState;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvAlipayAccount = itemView.findViewById(R.id.tv_alipayaccount);
            tvCashPerson = itemView.findViewById(R.id.tv_cash_person);
            tvState = itemView.findViewById(R.id.tv_state);
        }

        public void bindData(CashRecordBean.ListBean itemBean) {
            tvDate.setText(itemBean.getTime());
            tvMoney.setText(itemBean.getAmount());
            tvAlipayAccount.setText(itemBean.getAccount());

            // A non-empty completed value must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException. "0" gives the red color and any other number the dark one. An
            // empty or null value leaves whatever color the recycled view already had.
            if (!TextUtils.isEmpty(itemBean.getCompleted())) {
                if (Integer.parseInt(itemBean.getCompleted()) == 0) {
                    tvState.setTextColor(Color.parseColor("#FC5664"));
                } else {
                    tvState.setTextColor(Color.parseColor("#32302A"));
                }
            }

            // Status text is set whatever the completed flag holds.
            tvState.setText(itemBean.getStatus());
        }
    }
}
