/*
 * RecyclerView adapter over a single WateringListBean. Each list entry becomes an item row, and
 * when the bean or its list is null or empty one placeholder row is shown instead. setData
 * replaces the bean and the display mode, while addData merges another page's entries into the
 * held list. isOthers decides whether an entry's desc appears as a description line or in the
 * own-list count area. Tapping a row's avatar dispatches that entry's link.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;

public class WateringListAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    private Context context;
    private WateringListBean bean;
    /**
     * Changed only by setData, so pages appended through addData keep the mode chosen by the first
     * page.
     */
    private boolean isOthers = false;

    public WateringListAdapter(Context context) {
        this.context = context;
    }

    public void setData(WateringListBean data, boolean isOthers) {
        this.bean = data;
        this.isOthers = isOthers;
        // notifyDataSetChanged redraws every row, including the switch between the placeholder and
        // item rows.
        notifyDataSetChanged();
    }

    /**
     * Appends onto the current list; takes the given data as the list if none was set yet.
     */
    public void addData(WateringListBean data) {
        if (null == this.bean) {
            this.bean = data;
        } else {
            // Mutates the held bean's list in place, so its other fields stay as the first page
            // set them; both lists must be non-null here.
            this.bean.getList().addAll(data.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only the two constants, so one of the branches always assigns the
        // holder.
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_wateringlist, parent, false);
            holder = new ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_waterlist_empty, parent, false);
            holder = new EmptyHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // Positions map straight to list indices because there are no header rows.
            final WateringListBean.ListBean itemBean = bean.getList().get(position);
            ((ItemHolder) holder).bindData(position, itemBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: item rows when the list has entries, otherwise the
        // placeholder.
        if (null != bean && null != bean.getList() && bean.getList().size() != 0) {
            if (bean.getList().size() > 0) {
                return VIEW_TYPE_ITEM;
            }
        } else {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (null != bean && null != bean.getList() && bean.getList().size() != 0) {
            return bean.getList().size();
        } else {
            // One row for the placeholder, matching the EMPTY type above.
            return 1;
        }
    }

    /**
     * Inner class, so it reads the adapter's context and isOthers at bind time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llSelf;
        private final LinearLayout llItem;
        private final RoundedImageView rivAvtar;
        private final TextView tvName;
        private final TextView tvSchoolYear;
        private final TextView tvSchoolName;
        private final TextView tvDesc;
        private final TextView tvWaterCount;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_watering_list_item);
            llSelf = (LinearLayout) itemView.findViewById(R.id.ll_self);
            rivAvtar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvSchoolYear = (TextView) itemView.findViewById(R.id.tv_school_year);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
            tvWaterCount = (TextView) itemView.findViewById(R.id.tv_water_count);
        }

        public void bindData(int position, final WateringListBean.ListBean itemBean) {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)llItem.getLayoutParams();
            // Rows 0 and 3 get a 15dp gap above them and all other rows get 1dp, which sets rows 0
            // to 2 apart as a group; for example, row 3 gets 15dp and row 4 gets 1dp.
            if (position == 0 || position == 3) {
                lp.topMargin = ScreenUtils.dp2px(15);
            } else {
                lp.topMargin = ScreenUtils.dp2px(1);
            }

            // Both branches set both visibilities because holders are recycled across rows and
            // modes.
            if (isOthers) {
                llSelf.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(itemBean.getDesc());
            } else {
                llSelf.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);
                tvWaterCount.setText(itemBean.getDesc());
            }
            // Reapplying the params makes the changed top margin take effect.
            llItem.setLayoutParams(lp);
            // fit() waits until the avatar view is measured, then centerCrop fills it.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvtar);
            rivAvtar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Captures the bound entry, and each bind sets a new listener, so a recycled
                    // row opens its current entry's link.
                    UriDispatcher.getInstance().dispatch(WateringListAdapter.this.context, itemBean.getLink());
                }
            });
            tvName.setText(itemBean.getName());
            // The school year is shown with the suffix 级.
            tvSchoolYear.setText(itemBean.getSchoolYear() + "级");
            tvSchoolName.setText(itemBean.getSchoolName());
        }
    }

    /**
     * Holder for the placeholder layout; it keeps no views.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
