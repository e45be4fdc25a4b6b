/*
 * Shows the feed categories of a SearchSchoolDetailBean as tiles with an icon and a title, and
 * each tile opens its category link on tap. setData swaps in a new bean and redraws. The item
 * count is zero while the bean or its category list is null or empty, so binding only runs when
 * there are entries to index.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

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
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.searchschooldetail.SearchSchoolDetailBean;

public class TopSearchSchoolAdapter extends RecyclerView.Adapter<TopSearchSchoolAdapter.ItemHolder> {


    private Context context;
    private SearchSchoolDetailBean bean;

    public TopSearchSchoolAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchSchoolDetailBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain ll_item, riv_tag and tv_tag_title for the holder lookups.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_top_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position is always below the list size returned by getItemCount, so get() stays in
        // range.
        SearchSchoolDetailBean.FeedCategoriesBean itemBean = bean.getFeedCategories().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // Both a null and an empty category list give zero, so a bean without categories shows no
        // tiles.
        return bean == null || (bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0) ? 0 : bean.getFeedCategories().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final ImageView rivTag;
        private final TextView tvTagTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivTag = (ImageView) itemView.findViewById(R.id.riv_tag);
            tvTagTitle = (TextView) itemView.findViewById(R.id.tv_tag_title);
        }

        public void bindData(SearchSchoolDetailBean.FeedCategoriesBean itemBean) {
            // A fresh listener on every bind makes recycled holders open the current item's link.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The link is dispatched exactly as the bean gives it, so the data decides
                    // which screen opens.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            // fit() scales the icon to the ImageView's bounds, so Picasso waits until the view is
            // measured before loading.
            Picasso.with(context).load(itemBean.getIcon()).fit().into(rivTag);
            tvTagTitle.setText(itemBean.getTitle());
        }
    }
}
