/*
 * Shows the school search results as a vertical list. setData replaces the bean; addData appends a
 * further page's entries to the current bean's list. Both redraw every row. A tap on a row posts a
 * ChooseSchoolEvent carrying the school name and id, then finishes the hosting activity.
 */
package com.jalrodex.xiaopa.login;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class ChooseSchoolAdapter extends RecyclerView.Adapter<ChooseSchoolAdapter.ItemHolder> {
    private ChooseSchoolBean bean;
    /**
     * Must be an Activity, because the click handler casts it to call finish.
     */
    private Context context;

    public ChooseSchoolAdapter(Context context) {
        this.context = context;
    }

    public void setData(ChooseSchoolBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Requires a prior setData with a non-null bean, since it appends into that bean's own list
     * rather than keeping a separate one.
     */
    public void addData(ChooseSchoolBean newBean) {
        this.bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_school, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ChooseSchoolBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // Returns zero while no bean is set, for example after the search field is cleared.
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
            final ChooseSchoolBean.ListBean listBean = itemBean;
            tvName.setText(listBean.getName());
            // The listener is set again on every bind, so a recycled row always posts the school
            // it currently shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过EventBus传递学校名称和id
                    EventBus.getDefault().post(new ChooseSchoolEvent(itemBean.getName(), itemBean.getSchoolId()));
                    ((Activity) context).finish();
                }
            });
        }
    }
}
