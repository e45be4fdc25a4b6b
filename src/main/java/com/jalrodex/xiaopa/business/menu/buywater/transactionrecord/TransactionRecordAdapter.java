/*
 * Holds one TransactionRecordBean and shows each entry of its list as a row with time, price and
 * amount. setData replaces the held bean and addData appends a new page's entries to the held
 * list. Both redraw the whole list through notifyDataSetChanged.
 */
package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;

/**
 * desc   :交易记录适配器
 */
public class TransactionRecordAdapter extends RecyclerView.Adapter<TransactionRecordAdapter.ItemHolder> {

    private Context context;

    /**
     * Stays null until the first data arrives; getItemCount reports 0 until then.
     */
    private TransactionRecordBean bean;

    public TransactionRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(TransactionRecordBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(TransactionRecordBean newBean) {
        // 首次加载未成功时,直接作为首页数据
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Grows the held bean's own list in place, e.g. 10 rows plus a 10-entry page gives 20
        // rows. newBean's list must not be null, since addAll throws on null.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvDate;
        private final TextView tvMoney;
        private final TextView tvWaters;

        public ItemHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvWaters = (TextView) itemView.findViewById(R.id.tv_waters);
        }

        public void bindData(TransactionRecordBean.ListBean itemBean) {
            //日期
            tvDate.setText(itemBean.getTime());
            //买了多少钱
            tvMoney.setText(itemBean.getPrice());
            //一共有多少水
            tvWaters.setText(itemBean.getAmount());
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_transaction_record, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Positions never reach the list size, because getItemCount returns that size, and it
        // returns 0 when the bean or its list is missing.
        TransactionRecordBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }
}
