/*
 * Binds liked feeds to grid cells. Each cell shows a cover image sized to half the screen width, a
 * title, a time text and an author avatar. The adapter holds one UserLikeBean whose feeds list is
 * the item source: setData swaps it for a refresh, and addData appends a later page's feeds to
 * that same list. Taps on the cover and on the avatar pass the item's link or user link to
 * UriDispatcher.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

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

public class UserLikeAdapter extends RecyclerView.Adapter<UserLikeAdapter.TagHolder> {
    private Context context;
    /**
     * Null until the first setData or addData; until then getItemCount reports zero, so
     * onBindViewHolder is not reached with a null bean.
     */
    public UserLikeBean bean;

    public UserLikeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole data set and redraws every cell; addData also falls back to it when
     * nothing has loaded yet.
     */
    public void setData(UserLikeBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(UserLikeBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Appends to the current bean's own list. The newBean object itself is not kept.
        bean.getFeeds().addAll(newBean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_school_detail, parent, false);
        return new TagHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // position stays below the feeds size because getItemCount reads the same list.
        UserLikeBean.FeedsBean itemBean = bean.getFeeds().get(position);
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

        public void onBind(final UserLikeBean.FeedsBean itemBean) {
            // Cells are recycled, so visibility and text are set again on every bind rather than
            // left over from a previous item.
            tvTitle.setVisibility(View.VISIBLE);
            tvAge.setText(itemBean.getShowTime());
            // For example, on a 1080-pixel-wide screen the width is 540; ar 1.5 gives height 360,
            // ar 0.75 gives 720, and ar 0 gives 540.
            double ar = itemBean.getAr();
            // Half the screen width per cell matches the two spans of the staggered grid the
            // activity installs.
            int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            // If ar is not positive, the cell is made square.
            int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            ivPhoto.setLayoutParams(params);
            // Picasso is asked for exactly the cell size, so the bitmap is resized to the
            // dimensions just set on the view.
            Picasso.with(context).load(itemBean.getCover()).resize(ivPicWidth, ivPicHeight).into(ivPhoto);
            // The title is pinned to the cover's width so its text wraps within the cell.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            lp.width = ivPicWidth;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp);
            tvTitle.setText(itemBean.getTitle().trim());
            // itemBean is final, so each listener captures the item bound at this moment; a rebind
            // installs new listeners.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });
            // The avatar is centre-cropped to whatever size the layout gives the rounded view.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });
        }
    }
}
