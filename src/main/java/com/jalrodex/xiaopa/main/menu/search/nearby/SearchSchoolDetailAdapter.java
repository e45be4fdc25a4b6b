/*
 * Binds a school's feed items to cells of a two-column grid. Each cell sizes its cover image to
 * half the screen width, with a height from the item's aspect ratio. It loads the cover and the
 * avatar through Picasso and routes taps on each to the item's links via UriDispatcher. setData
 * swaps the whole bean, and addData appends a page of feeds to the current bean's list.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;

public class SearchSchoolDetailAdapter extends RecyclerView.Adapter<SearchSchoolDetailAdapter.TagHolder> {
    private Context context;

    /**
     * Read by position in onBindViewHolder; while it is null the grid shows no items.
     */
    public SearchSchoolDetailBean bean;

    public SearchSchoolDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchSchoolDetailBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(SearchSchoolDetailBean bean) {
        // Adds to the feeds of the current bean, so setData must already have been given a
        // non-null bean.
        this.bean.getFeeds().addAll(bean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_school_detail, parent, false);
        TagHolder holder = new TagHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // Looks the item up by adapter position in the feeds list, which getItemCount also
        // measures.
        SearchSchoolDetailBean.FeedsBean itemBean = bean.getFeeds().get(position);
        holder.onBind(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getFeeds().size();
    }

    public class TagHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final TextView tvTitle;
        private final LinearLayout llInfo;
        private final RoundedImageView rivAvatar;
        private final TextView tvAge;

        public TagHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llInfo = itemView.findViewById(R.id.ll_info);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvAge = itemView.findViewById(R.id.tv_age);
        }

        public void onBind(final SearchSchoolDetailBean.FeedsBean itemBean) {
            tvTitle.setText(itemBean.getTitle());
            tvAge.setText(itemBean.getShowTime());

            // Dividing by 1.0 yields a double whatever numeric type getAr returns, so the division
            // below is not integer division.
            double ar = (itemBean.getAr() / 1.0);
            // Half the screen width gives one cell per column of the two-column grid.
            int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            // Height is width over aspect ratio: on a 1080 px screen, width 540 and ar 1.5 give
            // height 360. A missing or zero ar falls back to a square cell.
            int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;
            // Fixing the view's size before the load holds the cell at its final height before the
            // bitmap arrives; the cast requires the parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            ivPhoto.setLayoutParams(params);
            // Resizing to the same pixel size makes the decoded bitmap match the view exactly.
            Picasso.with(context).load(itemBean.getCover()).resize(ivPicWidth, ivPicHeight).into(ivPhoto);

            // The title takes the image's width so its text wraps inside the cell, and its height
            // grows with the text.
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            lp.width = ivPicWidth;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp);
            // itemBean is final, so the listener opens the alink of the item bound here.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            // fit with centerCrop scales the avatar to the rounded view's laid-out size and crops
            // the overflow.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An avatar tap routes to the item's user link, not to its content link.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });

        }

    }
}
