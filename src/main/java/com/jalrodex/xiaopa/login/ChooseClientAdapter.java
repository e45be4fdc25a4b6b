/*
 * Shows the identity options from a ChooseClientBean as a vertical list. Each row displays the
 * entry's name, and a tap posts a ChooseIdentifyEvent on the default EventBus and then closes the
 * screen. setData replaces the whole bean and redraws every row. Until setData is called the list
 * reports zero items.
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

public class ChooseClientAdapter extends RecyclerView.Adapter<ChooseClientAdapter.ItemHolder> {
    private ChooseClientBean bean;
    /**
     * Must be an Activity, because the row click handler casts it to Activity to call finish.
     */
    private Context context;

    public ChooseClientAdapter(Context context) {
        this.context = context;
    }

    public void setData(ChooseClientBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chooseclient, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // bean is non-null here, since getItemCount returns 0 while it is null and so no row is
        // bound before setData.
        final ChooseClientBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final TextView tvIdentify;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvIdentify = (TextView) itemView.findViewById(R.id.tv_identify);
        }

        public void bindData(ChooseClientBean.ListBean itemBean) {
            final ChooseClientBean.ListBean listBean = itemBean;
            tvIdentify.setText(listBean.getName());
            // The event carries the name and the type turned into a String by appending an empty
            // string. The activity then finishes so the subscriber's screen comes back into view.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过EventBus传递值
                    EventBus.getDefault().post(new ChooseIdentifyEvent(listBean.getName(), listBean.getType() + ""));
                    ((Activity) context).finish();
                }
            });
        }
    }
}
