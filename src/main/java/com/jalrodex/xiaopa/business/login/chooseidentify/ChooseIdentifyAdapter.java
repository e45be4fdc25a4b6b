/*
 * Binds the list inside a ChooseIdentifyBean to rows that each show a name. Tapping a row posts a
 * ChooseIdentifyEvent on the default EventBus and finishes the activity, so the choice reaches the
 * screens that subscribe to the event rather than coming back as an activity result. setData
 * replaces the whole bean and redraws every row.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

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

public class ChooseIdentifyAdapter extends RecyclerView.Adapter<ChooseIdentifyAdapter.ItemHolder> {

    private ChooseIdentifyBean bean;
    /**
     * Used to inflate rows and, on a tap, cast to Activity and finished, so it must be the
     * activity showing this list.
     */
    private Context context;

    public ChooseIdentifyAdapter(Context context) {
        this.context = context;
    }

    public void setData(ChooseIdentifyBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chooseclient,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ChooseIdentifyBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);

    }

    @Override
    public int getItemCount() {
        // A null bean counts as zero rows, so onBindViewHolder is not called before setData
        // supplies data.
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

        public void bindData(final ChooseIdentifyBean.ListBean itemBean) {
            tvIdentify.setText(itemBean.getName());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Concatenating with an empty string turns whatever getType returns into text
                    // to match the event's String field. The event is posted before the activity
                    // is finished.
                    EventBus.getDefault().post(new ChooseIdentifyEvent(itemBean.getName(),""+itemBean.getType()));
                    ((Activity)context).finish();
                }
            });
        }
    }
}
