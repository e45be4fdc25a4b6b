/*
 * Keeps the current search results in one ChooseSchoolBean and shows each school's name as a row.
 * setData replaces the bean, and addData appends the next page's schools to its list; both redraw
 * every row. A tap posts a ChooseSchoolEvent with the school's name and id on the default EventBus
 * and finishes the activity.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class ChooseSchoolAdapter extends RecyclerView.Adapter<ChooseSchoolAdapter.ItemHolder> {

    private ChooseSchoolBean bean;
    private Context context;

    public ChooseSchoolAdapter(Context context) {
        this.context = context;
    }

    public void setData(ChooseSchoolBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends to the bean from the last setData, so a non-null setData must come first. The
     * activity calls this only on pull-up, which it allows only while the list has rows.
     */
    public void addData(ChooseSchoolBean newBean){
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_school,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ChooseSchoolBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A null bean means zero rows, which is also how a cleared search empties the list.
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_school);
        }

        public void bindData(final ChooseSchoolBean.ListBean itemBean) {
            tvName.setText(itemBean.getName());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The name is passed first to match ChooseSchoolEvent's constructor order,
                    // which differs from its field order.
                    EventBus.getDefault().post(new ChooseSchoolEvent(itemBean.getName(),itemBean.getSchoolId()));
                    ((Activity)context).finish();

                }
            });
        }
    }
}
