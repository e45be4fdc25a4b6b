/*
 * Shows the feed list of a HomeDiscoverBean as cards in a RecyclerView, one per feed. setData
 * replaces the held bean and addData appends the next page's feeds to it; each then triggers a
 * full rebind. getItemCount and onBindViewHolder read straight from that same bean, so each list
 * position maps one to one onto a feed index. Each card sizes its cover to half the screen width,
 * loads images with Picasso and sends taps through UriDispatcher. The type string given at
 * construction only decides whether the lock icon may show.
 */
package com.jalrodex.xiaopa.business.home.focus;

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
import com.jalrodex.xiaopa.business.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

public class HomeFocusAdapter extends RecyclerView.Adapter<HomeFocusAdapter.ItemHolder> {

    private Context context;
    /**
     * Feed type code; only the value "3" lets the lock icon appear on a card.
     */
    private String type;
    /**
     * Current data; while null the list has no rows.
     */
    private HomeDiscoverBean bean;

    public HomeFocusAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(HomeDiscoverBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Adds to the held bean's feed list in place, so setData must have supplied a bean first; rows
     * already shown keep their items and the new feeds follow them.
     */
    public void addData(HomeDiscoverBean bean) {
        this.bean.getFeeds().addAll(bean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // There is no header row, so the position is used directly as the feed index.
        final HomeDiscoverBean.FeedsBean itemBean =
                bean.getFeeds().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A null bean means no rows; otherwise there is one row per feed.
        return bean == null ? 0 : bean.getFeeds().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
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
            llItem = itemView.findViewById(R.id.ll_item);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvSchoolName = itemView.findViewById(R.id.tv_school_name);
            ivLock = itemView.findViewById(R.id.iv_lock);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFileSize=itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = itemView.findViewById(R.id.iv_category_icon);
        }

        public void bindData(final HomeDiscoverBean.FeedsBean itemBean) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            double ar = itemBean.getAr();
            // The cover is half the screen wide and its height follows the feed's aspect ratio ar;
            // e.g. a 1080 px screen gives 540 wide, and an ar of 1.5 gives 360 high.
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lp.height = (int)(lp.width / ar);
            ivPhoto.setLayoutParams(lp);
            // The cover is decoded at exactly the card's size and cropped to fill it.
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);

            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)tvTitle.getLayoutParams();
            // The title is held to the cover's width with a wrapping height, so long titles grow
            // downward instead of widening the card.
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

            // Avatar taps open the author's link only when a user id is stored; otherwise no
            // listener is attached here.
            if (!TextUtils.isEmpty(UserConfig.getUserId())) {
                rivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                    }
                });
            }

            // The lock shows only when type is "3" and showLock equals 1; every other case sets it
            // to GONE, which also clears it on recycled rows.
            if (type.equals("3")) {
                ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            } else {
                ivLock.setVisibility(View.GONE);
            }

            // The category icon shows only when both the category and its image are non-null;
            // otherwise it is hidden so a recycled row drops its old icon.
            if(itemBean.getCategory() != null && itemBean.getCategory().getImage() != null){
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(itemBean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            }else{
                ivCategoryIcon.setVisibility(View.GONE);
            }


        }
    }
}
