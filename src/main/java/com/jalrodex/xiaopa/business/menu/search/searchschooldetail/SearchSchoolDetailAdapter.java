/*
 * Turns one SearchSchoolDetailBean into rows for a two-column staggered list. A row is a feed
 * card, a full-width header holding category icons in its own five-column grid, or a single
 * full-width empty placeholder. getItemCount and getItemViewType both derive the layout from mBean
 * alone, so the two must agree. When categories exist the header takes position 0 and
 * onBindViewHolder shifts feed indexes by one. setData replaces the bean, addData appends only the
 * new page's feeds, and both rebind every row.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.jalrodex.xiaopa.business.menu.search.searchschool.TopSearchSchoolAdapter;

public class SearchSchoolDetailAdapter extends RecyclerView.Adapter {
    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_TOP = 3;
    public static final int VIEW_TYPE_EMPTY = 1;
    /**
     * Used to inflate rows, load images with Picasso, measure the screen and dispatch links.
     */
    private Context context;

    /**
     * The bean behind every row; null makes the list show only the empty placeholder.
     */
    public SearchSchoolDetailBean mBean;

    public SearchSchoolDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole bean, including categories and icons, and rebinds all rows; passing null
     * leaves only the empty row.
     */
    public void setData(SearchSchoolDetailBean bean) {
        mBean = bean;
        notifyDataSetChanged();
    }

    /**
     * Without an earlier bean (the first page failed) the new bean is shown as the first page;
     * otherwise only the new feeds are merged in.
     */
    public void addData(SearchSchoolDetailBean newBean) {
        if (mBean == null) {
            setData(newBean);
            return;
        }
        // Only feeds are merged; the new bean's categories, icons and other fields are ignored, so
        // the header keeps the first page's content.
        mBean.getFeeds().addAll(newBean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_search_school_detail, parent, false);
            holder = new TagHolder(itemView);
        } else if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_new_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_search_school_empty, parent, false);
            holder = new EmptyHolder(itemView);
        }

        return holder;
    }

    /**
     * With F feeds and C categories: no bean, or F and C both zero, gives EMPTY; F > 0 and C = 0
     * gives ITEM everywhere; F > 0 and C > 0 gives TOP at 0 and ITEM after; F = 0 and C > 0 gives
     * TOP.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // && binds tighter than ||, so this reads: no bean, or no feeds and no categories.
        if (mBean == null || (mBean.getFeeds() == null || mBean.getFeeds().size() == 0)
                && (mBean.getFeedCategories() == null || mBean.getFeedCategories().size() == 0)) {
            type = VIEW_TYPE_EMPTY;
        } else if (mBean.getFeeds() != null && mBean.getFeeds().size() != 0 || mBean.getFeedCategories().size() <= 0) {
            if (mBean.getFeeds().size() > 0 && (mBean.getFeedCategories() == null || mBean.getFeedCategories().size() == 0)) {
                type = VIEW_TYPE_ITEM;
            } else if (mBean.getFeeds().size() > 0 && mBean.getFeedCategories().size() > 0){
                if (position == 0) {
                    type = VIEW_TYPE_TOP;
                } else {
                    type = VIEW_TYPE_ITEM;
                }
            } else {
                type = super.getItemViewType(position);
            }
        } else {
            // Feeds are empty but categories exist, so the single row counted by getItemCount is
            // the header.
            type = VIEW_TYPE_TOP;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_ITEM) {
            int pos;
            // With categories, position 0 is the header: 3 feeds and 2 categories give a count of
            // 4, and positions 1 to 3 bind feeds 0 to 2.
            if (mBean.getFeedCategories() == null || mBean.getFeedCategories().size() == 0) {
                pos = position;
            } else {
                pos = position - 1;
            }
            SearchSchoolDetailBean.FeedsBean itemBean = mBean.getFeeds().get(pos);
            TagHolder tH = (TagHolder) holder;
            tH.onBind(itemBean);
        } else if (type == VIEW_TYPE_TOP) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.bindData(mBean);
        } else {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.bindData();
        }
    }

    /**
     * Mirrors getItemViewType: 1 row without feeds (placeholder or lone header), the feed count
     * without categories, and one extra header row with them.
     */
    @Override
    public int getItemCount() {
        int count;
        if (mBean == null || mBean.getFeeds() == null || mBean.getFeeds().size() == 0) {
            count = 1;
        } else if (mBean.getFeedCategories() == null || mBean.getFeedCategories().size() == 0) {
            count = mBean.getFeeds().size();
        } else {
            count = mBean.getFeeds().size() + 1;
        }

        return count;
    }

    /**
     * Feed card with a cover sized to half the screen width, title, show time, file size, author
     * avatar and an optional category badge.
     */
    public class TagHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final TextView tvTitle;
        private final LinearLayout llInfo;
        private final RoundedImageView rivAvatar;
        private final TextView tvAge;
        private final TextView tvFileSize;

        public TagHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
        }

        /**
         * Assigned in the constructor like the other finals; Java allows the declaration to sit
         * after it.
         */
        private final ImageView ivCategoryIcon ;

        public void onBind(final SearchSchoolDetailBean.FeedsBean itemBean) {
            tvTitle.setText(itemBean.getTitle());
            tvAge.setText(itemBean.getShowTime());
            tvFileSize.setText(itemBean.getFileSize());

            double ar = itemBean.getAr();
            final int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            // Height is the width divided by getAr(), or square when that is not positive: a
            // 1080-pixel screen with ar 1.5 gives 540 by 360.
            final int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            ivPhoto.setLayoutParams(params);

            // Picasso decodes the cover at exactly the pixel size set on the view.
            Picasso.with(context).load(itemBean.getCover()).resize(ivPicWidth, ivPicHeight).into(ivPhoto);

            // The title is held to the image width so long titles wrap inside the card.
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            titleParams.width = ivPicWidth;
            titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(titleParams);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to VdsAgent before the link is dispatched.
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });

            // Visibility is set in both branches because recycled holders may still show a
            // previous item's badge.
            if (itemBean.getCategory() == null || itemBean.getCategory().getImage() == null) {
                ivCategoryIcon.setVisibility(View.GONE);
            } else {
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(itemBean.getCategory().getImage())
                        .centerInside()
                        .fit()
                        .into(ivCategoryIcon);
            }
        }
    }

    /**
     * Header row whose nested grid lays out icons five per row through TopSearchSchoolAdapter.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvTop;
        private final TopSearchSchoolAdapter topAdapter;

        public TopHolder(View itemView) {
            super(itemView);
            rvTop = (RecyclerView) itemView.findViewById(R.id.rv_top_tag);
            GridLayoutManager glMgr = new GridLayoutManager(context, 5);
            rvTop.setLayoutManager(glMgr);
            topAdapter = new TopSearchSchoolAdapter(context);
            rvTop.setAdapter(topAdapter);
        }

        public void bindData(SearchSchoolDetailBean bean) {
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span stretches the header across both columns; the cast holds because the
            // activity uses a StaggeredGridLayoutManager.
            layoutParams2.setFullSpan(true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvTop.getLayoutParams();
            int num;
            // Rows are the icon count divided by 5, rounded up: 7 icons give 2 rows and a 160dp
            // minimum height, 10 give 2, 0 give none.
            if (bean.getIcons().size() % 5 == 0) {
                num = bean.getIcons().size() / 5;
            } else {
                num = bean.getIcons().size() / 5 + 1;
            }
            rvTop.setMinimumHeight(ScreenUtils.dp2px(80) * num);

            topAdapter.setData(bean);
        }
    }

    /**
     * Placeholder row for a missing bean or one with neither feeds nor categories.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder{

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        public void bindData() {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Spans both columns so the placeholder is not squeezed into one.
            layoutParams.setFullSpan(true);
        }
    }
}
