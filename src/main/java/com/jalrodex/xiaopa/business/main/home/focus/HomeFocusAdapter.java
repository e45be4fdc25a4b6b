/*
 * Shows the feed items of one HomeDiscoverBean as cards in a RecyclerView. setData replaces the
 * bean, and addData appends the feeds of a later page; both redraw every row through
 * notifyDataSetChanged. Each card's cover is half the screen width, and its height follows the
 * item's ar ratio. Taps on the cover, and on the avatar when a user id is set, are routed through
 * UriDispatcher. The type string given to the constructor decides whether the lock icon may
 * appear.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

public class HomeFocusAdapter extends RecyclerView.Adapter<HomeFocusAdapter.ItemHolder> {

    private Context context;
    /**
     * Null until setData or addData is first called; while it is null, getItemCount reports zero,
     * so no row is bound.
     */
    private HomeDiscoverBean bean;
    /**
     * Only the value "3" lets the lock icon show. It must be non-null, since bindData calls equals
     * on it for every row.
     */
    private String type;

    public HomeFocusAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(HomeDiscoverBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(HomeDiscoverBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Appends to the list returned by getFeeds and redraws the whole list rather than only the
        // new range.
        bean.getFeeds().addAll(newBean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // position is always below getFeeds().size(), because getItemCount reports that size, so
        // bean is non-null here.
        HomeDiscoverBean.FeedsBean itemBean = bean.getFeeds().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getFeeds().size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final RoundedImageView rivAvatar;
        private final TextView tvSchoolName;
        private final ImageView ivLock;
        private final TextView tvTitle;
        private final TextView tvFileSize;
        private final ImageView ivCategoryIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
        }

        public void bindData(HomeDiscoverBean.FeedsBean itemBean) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            double ar = itemBean.getAr();
            // Example: on a 1080-pixel-wide screen the cover is 540 wide, and ar 0.75 gives a
            // height of 540 / 0.75 = 720.
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            // A missing or zero ar falls back to a square cover, since dividing by it would give
            // infinity.
            lp.height = ar > 0 ? (int) (lp.width / ar) : lp.width;
            ivPhoto.setLayoutParams(lp);

            // Decodes the cover at exactly the computed box and crops the center, so the bitmap
            // matches the view size.
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            // Limits the title to the cover width, so a long title wraps under the card instead of
            // widening it.
            lp1.width = lp.width;
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp1);
            tvTitle.setText(itemBean.getTitle().trim());
            tvSchoolName.setText(itemBean.getShowTime());
            tvFileSize.setText(itemBean.getFileSize());
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            // Without a user id, no avatar listener is attached in this bind.
            if (!TextUtils.isEmpty(UserConfig.getUserId())) {
                rivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                    }
                });
            }

            // For type "3" the lock shows when showLock is 1; every other type hides it, so a
            // recycled holder gets its visibility reset on each bind.
            if (type.equals("3")) {
                ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            } else {
                ivLock.setVisibility(View.GONE);
            }

            // Shows the icon only when both the category and its image are present; otherwise it
            // is hidden so a recycled card does not keep an old icon.
            if (itemBean.getCategory() != null && itemBean.getCategory().getImage() != null) {
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(itemBean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            } else {
                ivCategoryIcon.setVisibility(View.GONE);
            }
        }
    }
}
