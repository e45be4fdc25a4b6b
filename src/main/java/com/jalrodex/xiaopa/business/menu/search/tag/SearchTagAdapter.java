/*
 * Shows tag search results as cards in a RecyclerView, one card per entry of the held bean's list.
 * Callers replace the whole result with setData or append a later page with addData, and both
 * redraw the full list. Each card sizes its cover to half the screen width and loads the cover,
 * the avatar and an optional category icon with Picasso. Taps on the cover and the avatar go to
 * the item's links through UriDispatcher. The bean is the only shared state, and a null bean shows
 * an empty list.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.TagHolder> {

    private Context context;
    /**
     * Current result, where null means empty; addData mutates its list in place, so the list grows
     * as pages arrive.
     */
    public SearchTagBean bean;

    public SearchTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the result wholesale; passing null clears the grid because getItemCount then
     * reports 0.
     */
    public void setData(SearchTagBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(SearchTagBean bean) {
        if (this.bean == null) {
            setData(bean);
            return;
        }
        // Only the incoming page's list is kept, copied into the held list; the incoming bean is
        // dropped, so fields other than the list stay those of the first page.
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_tag_detail, parent, false);
        return new TagHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // Never reached with a null bean: getItemCount returns 0 then, so no position is bound.
        SearchTagBean.ListBean itemBean = bean.getList().get(position);
        holder.onBind(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    /**
     * Looks up the card's child views once per inflated view, so binding a recycled card does no
     * lookups.
     */
    public class TagHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final TextView tvTitle;
        private final LinearLayout llInfo;
        private final TextView tvDesc;
        private final RoundedImageView rivAvatar;
        private final TextView tvAge;
        private final TextView tvFileSize;
        private final ImageView ivCategoryIcon;

        public TagHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
        }

        /**
         * Sets every field the card shows, because a recycled holder still carries the previous
         * item's values.
         */
        public void onBind(final SearchTagBean.ListBean itemBean) {
            tvTitle.setText(itemBean.getTitle());
            tvDesc.setText(itemBean.getContent());
            tvAge.setText(itemBean.getShowTime());
            tvFileSize.setText(itemBean.getFileSize());

            //进行图片的适配显示
            double ar = itemBean.getAr();
            // Half the screen width, matching the two-column staggered grid that both callers use.
            int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            // Height keeps the cover's aspect ratio: with a 1080 px screen the width is 540, and
            // an ar of 1.5 gives 360; an ar of zero or below falls back to a 540 square and avoids
            // dividing by zero.
            int ivPicHeight = ar > 0 ? (int)(ivPicWidth / ar) : ivPicWidth;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)ivPhoto.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            ivPhoto.setLayoutParams(params);

            // Resizing to the computed box decodes the image at display size instead of full size.
            Picasso.with(context)
                    .load(itemBean.getCover()).resize(ivPicWidth, ivPicHeight)
                    .into(ivPhoto);

            // The title is pinned to the cover width, so long titles wrap inside the column.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)tvTitle.getLayoutParams();
            lp.width = ivPicWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp);

            // Listeners are set again on each bind so they capture the current itemBean and not
            // one from an earlier bind.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            Picasso.with(context)
                    .load(itemBean.getAvatar()).centerCrop().fit()
                    .into(rivAvatar);
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });

            // Hidden when the item has no category or no category image, so a recycled card does
            // not keep the previous item's icon.
            if (itemBean.getCategory() != null && itemBean.getCategory().getImage() != null) {
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(itemBean.getCategory().getImage()).centerInside().fit()
                        .into(ivCategoryIcon);
            } else {
                ivCategoryIcon.setVisibility(View.GONE);
            }
        }
    }

}
