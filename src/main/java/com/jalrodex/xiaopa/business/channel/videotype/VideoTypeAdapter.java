/*
 * Renders the categories as one header row followed by one row per category. Each category's
 * checked flag is stored in the bean itself. Tapping a row toggles its flag, then applies the rule
 * between category id 0 and the others through SelectAll or selectOthers, and redraws every row.
 * getList collects the checked items for the activity to broadcast.
 */
package com.jalrodex.xiaopa.business.channel.videotype;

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

import java.util.ArrayList;
import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns VIEW_TYPE_TOP only for position 0 and VIEW_TYPE_ITEM everywhere
     * else.
     */
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_ITEM = 2;

    /**
     * Row clicks change the items of this bean in place, so it holds the live selection.
     */
    private VideoTypeBean bean;
    private Context context;

    public VideoTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(VideoTypeBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        // getItemViewType only yields the two constants, so one of these branches runs.
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_schooltype_top, parent, false);
            holder = new TopHolder(itemView);
        }else if(viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        if (position == 0) {
            viewType = VIEW_TYPE_TOP;
        } else {
            viewType = VIEW_TYPE_ITEM;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // position 0 is the header row, so items are shifted by one
            final VideoTypeBean.CategoriesBean itemBean = bean.getCategories().get(position - 1);
            ((ItemHolder) holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {

        // With no data the count is 0, so even the header is hidden. With 3 categories the count
        // is 4: the header at 0 and categories at 1 to 3.
        if (bean == null || bean.getCategories() == null) {
            return 0;
        }
        return bean.getCategories().size() + 1;
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvVideoType;
        private final ImageView ivCheck;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_channel_item);
            tvVideoType = (TextView) itemView.findViewById(R.id.tv_channel_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }

        /**
         * The click listener captures this itemBean, so a recycled row always toggles the item it
         * was last bound to.
         */
        public void bindData(final VideoTypeBean.CategoriesBean itemBean) {
            tvVideoType.setText(itemBean.getName());
            ivCheck.setImageResource(itemBean.isIsDefault()?R.drawable.bg_setting_checked:R.drawable.bg_setting_uncheck);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The flag is toggled first and then checked. Tapping unchecked id 0 checks
                    // it, and SelectAll clears all others. Tapping checked id 0 unchecks it, and
                    // selectOthers clears id 0, which is already false. Tapping any other id runs
                    // selectOthers, which clears id 0 whether that tap checked or unchecked the
                    // row.
                    itemBean.setIsDefault(!itemBean.isIsDefault());
                    if (itemBean.getCategoryId() ==0 && itemBean.isIsDefault()) {
                        SelectAll();
                    } else {
                        selectOthers();
                    }
                    // A full redraw is needed because SelectAll and selectOthers can change rows
                    // other than the tapped one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds a new list holding the same item objects in their original order; it is empty when no
     * data is loaded.
     */
    public List<VideoTypeBean.CategoriesBean> getList() {
        List<VideoTypeBean.CategoriesBean> categories = new ArrayList<>();
        if(bean!=null && bean.getCategories()!=null && bean.getCategories().size()>0) {
            for (VideoTypeBean.CategoriesBean itemBean:bean.getCategories()) {
                if(itemBean.isIsDefault()){
                    categories.add(itemBean);
                }
            }
        }
        return categories;
    }

    // Category id 0 is "all": selecting it clears every other category
    public void SelectAll() {
        // The guard makes this a no-op before data arrives or when the list is empty.
        if(bean!=null && bean.getCategories()!=null && bean.getCategories().size()>0) {
            for (VideoTypeBean.CategoriesBean itemBean:bean.getCategories()) {
                // Items with id 0 keep their flag, so the just-checked "all" entry stays checked.
                if(itemBean.getCategoryId()!=0){
                    itemBean.setIsDefault(false);
                }
            }
        }
    }

    // Clears the "all" category (id 0) once another choice is made
    public void selectOthers() {
        if(bean!=null && bean.getCategories()!=null && bean.getCategories().size()>0) {
            for (VideoTypeBean.CategoriesBean itemBean:bean.getCategories()) {
                if(itemBean.getCategoryId()==0){
                    itemBean.setIsDefault(false);
                    // Stops at the first item with id 0, so only that one is cleared.
                    return;
                }
            }
        }
    }
}
