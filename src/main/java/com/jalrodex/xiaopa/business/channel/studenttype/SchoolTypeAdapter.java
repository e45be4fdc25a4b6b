/*
 * Renders a header row followed by one checkable row per student-type entry of a VideoTypeBean.
 * Selection state is held in each entry's isDefault flag. Tapping a row flips that flag and then
 * applies a rule: turning on a type-5 entry clears every other entry, while any other change
 * clears the first type-5 entry. The owning screen reads the chosen entries back through getList.
 */
package com.jalrodex.xiaopa.business.channel.studenttype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeAdapter extends RecyclerView.Adapter {

    /**
     * Entry type treated as "all" by the click rule.
     */
    private static final int SELECT_ALL = 5;
    private Context context;
    private VideoTypeBean bean;
    private final int VIEW_TYPE_TOP =1 ;
    private final int VIEW_TYPE_ITEM = 2;

    public SchoolTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(VideoTypeBean bean) {
        // The bean is kept by reference, so row taps change the caller's entries directly.
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_schooltype_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the header; every later row is an entry.
        return position == 0
                ? VIEW_TYPE_TOP
                : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            // position 0 is the header row
            VideoTypeBean.ListBean itemBean = bean.getList().get(position-1);
            ((ItemHolder)holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, e.g. 3 entries give 4 rows, with positions 1 to 3 mapping
        // to list indexes 0 to 2. Without data the count is 0, so even the header is hidden.
        return bean != null && bean.getList() != null
                ? bean.getList().size()+1
                : 0;
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvSchoolType;
        private final ImageView ivCheck;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_channel_item);
            tvSchoolType = (TextView) itemView.findViewById(R.id.tv_channel_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }

        /**
         * Called on every bind, so the listener is rebuilt each time and captures the entry now
         * shown in this row.
         */
        public void bindData(VideoTypeBean.ListBean itemBean) {
            tvSchoolType.setText(itemBean.getName());
            ivCheck.setImageResource(itemBean.isIsDefault() ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The flag is flipped first, so the rule below checks the new state. Turning
                    // "all" on calls SelectAll. Turning it off, or tapping any other entry, calls
                    // selectOthers.
                    itemBean.setIsDefault(!itemBean.isIsDefault());
                    if (itemBean.getType()== SELECT_ALL && itemBean.isIsDefault()) {
                        SelectAll();
                    } else {
                        selectOthers();
                    }
                    // A full refresh is needed because the rule can change rows other than the
                    // tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds a new list holding the same entry objects that are flagged default; it is empty when
     * no data is loaded.
     */
    public List<VideoTypeBean.ListBean> getList() {
        List<VideoTypeBean.ListBean> listBeen = new ArrayList<>();
        if (bean!=null && bean.getList()!=null && bean.getList().size()>0) {
            for (VideoTypeBean.ListBean itemBean : bean.getList()) {
                if (itemBean.isIsDefault()) {
                    listBeen.add(itemBean);
                }
            }
        }
        return listBeen;
    }

    // Selecting "all" clears every other entry
    public void SelectAll() {
        if (bean!=null && bean.getList()!=null && bean.getList().size()>0) {
            for (VideoTypeBean.ListBean itemBean : bean.getList()) {
                // Type-5 entries are skipped here, so each keeps its own flag.
                if (itemBean.getType()!= SELECT_ALL) {
                    itemBean.setIsDefault(false);
                }
            }
        }
    }

    // Any other selection clears the first "all" entry
    public void selectOthers() {
        if (bean!=null && bean.getList()!=null && bean.getList().size()>0) {
            for (VideoTypeBean.ListBean itemBean : bean.getList()) {
                if (itemBean.getType()== SELECT_ALL) {
                    itemBean.setIsDefault(false);
                    return;
                }
            }
        }
    }
}
