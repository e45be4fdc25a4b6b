/*
 * Renders the feed categories of a HomeSameSchoolBean as a RecyclerView list of icon-and-title
 * tiles that open each category's link when tapped. setData swaps in a bean and redraws
 * everything, getItemCount reads the category list's size on each call, and each holder binds one
 * category from it.
 */
package com.jalrodex.xiaopa.business.main.home.sameschool;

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

public class TopTagAdapter extends RecyclerView.Adapter<TopTagAdapter.ItemHolder> {

    private HomeSameSchoolBean bean;
    private Context context;

    public TopTagAdapter(Context context) {
        this.context = context;
    }


    /**
     * The whole list is redrawn since no item-level change is worked out; passing null empties it.
     */
    public void setData(HomeSameSchoolBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_top_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only reached for positions below getItemCount, so a null bean or list never gets here.
        HomeSameSchoolBean.FeedCategoriesBean itemBean = bean.getFeedCategories().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A null bean, a null list and an empty list all count as zero items.
        if (bean == null || bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0) {
            return 0;
        }
        return bean.getFeedCategories().size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder {


        private final LinearLayout llItem;
        private final ImageView rivTag;
        private final TextView tvTagTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            rivTag = itemView.findViewById(R.id.riv_tag);
            tvTagTitle = itemView.findViewById(R.id.tv_tag_title);
        }

        public void bindData(final HomeSameSchoolBean.FeedCategoriesBean itemBean) {
            // A new listener is set on each bind because holders are recycled; it captures this
            // bind's itemBean, so a tap uses the category currently shown.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before routing.
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            // fit() scales the image to the ImageView's measured size, waiting for layout if
            // needed.
            Picasso.with(context).load(itemBean.getIcon()).fit().into(rivTag);
            tvTagTitle.setText(itemBean.getTitle());
        }
    }
}
