/*
 * Lists channels from one ChannelBean and turns a tap into a selection. The tapped row becomes the
 * only default entry, a ChannelEvent with that entry's type is posted on the default EventBus, and
 * the hosting Activity finishes. The bean is held by reference, so the flag changes write into the
 * same object that was passed to setData.
 */
package com.jalrodex.xiaopa.main;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.mine.modifydata.ChannelEvent;

import org.greenrobot.eventbus.EventBus;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ItemHolder> {


    private Context context;
    private ChannelBean bean;

    public ChannelAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the whole list; every row is rebound from the new bean's list.
     */
    public void setData(ChannelBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only called for positions below getItemCount, so bean is non-null here.
        ChannelBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean,position);
    }

    @Override
    public int getItemCount() {
        // Returns zero before setData, which also keeps onBindViewHolder from running on a null
        // bean.
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llChannelItem;
        private final TextView tvChannelName;
        private final ImageView ivCheck;

        public ItemHolder(View itemView) {
            super(itemView);
            llChannelItem = (LinearLayout)itemView.findViewById(R.id.ll_channel_item);
            tvChannelName = (TextView)itemView.findViewById(R.id.tv_channel_name);
            ivCheck = (ImageView)itemView.findViewById(R.id.iv_check);
        }

        public void bindData(final ChannelBean.ListBean itemBean,final int position) {
            this.tvChannelName.setText(itemBean.getName());
            this.ivCheck.setImageResource(itemBean.isIsDefault() ? R.drawable.bg_setting_checked :R.drawable.bg_setting_uncheck);

            llChannelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other flag so only the tapped entry is default; for three rows
                    // and a tap on position 1, the flags become false, true, false.
                    for (int i = 0; i < bean.getList().size(); i++) {

                        if (i == position) {
                            bean.getList().get(i).setIsDefault(true);
                        }else {
                            bean.getList().get(i).setIsDefault(false);
                        }
                    }

                    // The type is turned into a string by concatenation, and the event is posted
                    // before the activity closes so subscribers receive the choice.
                    EventBus.getDefault().post(new ChannelEvent(itemBean.getType() + ""));
                    // The context passed to the constructor must be an Activity, because the next
                    // line casts it to finish the screen.
                    notifyDataSetChanged();
                    ((Activity) context).finish();
                }
            });
        }
    }
}
