/*
 * Shows the feed items of one HomeHotBean as cards in a RecyclerView. setData replaces the held
 * bean, and addData appends a later page's feeds into that same bean's list. The item count and
 * the binding both read that list. Each card's photo is half the screen wide, with its height
 * taken from the item's aspect ratio. Taps on the photo and the avatar are routed through
 * UriDispatcher. The lock icon can appear only when the adapter was built with type "3".
 */
package com.jalrodex.xiaopa.main.home.focus;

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
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.util.UserConfig;

public class HomeFocusAdapter extends RecyclerView.Adapter<HomeFocusAdapter.ItemHolder>{

    private Context context;
    private HomeHotBean bean;
    /**
     * Compared with "3" on every bind to decide whether the lock icon may show; it must be
     * non-null, because equals is called on it.
     */
    private String type ;

    public HomeFocusAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(HomeHotBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list held by the current bean rather than replacing it, so it must follow a
     * setData call with a non-null bean.
     */
    public void addData(HomeHotBean newBean){
        bean.getFeeds().addAll(newBean.getFeeds());

        notifyDataSetChanged();
    }

    @Override
    public HomeFocusAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
        HomeFocusAdapter.ItemHolder holder = new HomeFocusAdapter.ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeFocusAdapter.ItemHolder holder, int position) {

        HomeHotBean.FeedsBean itemBean = bean.getFeeds().get(position);
        holder.bindData(itemBean);

    }

    @Override
    public int getItemCount() {
        // Gives 0 rows until setData has supplied a bean.
        return bean == null ? 0 : bean.getFeeds().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final RoundedImageView rivAvatar;
        private final TextView tvSchoolName;
        private final ImageView ivLock;
        private final TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        public void bindData(final HomeHotBean.FeedsBean itemBean) {

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();

            double ar = itemBean.getAr();
            // The photo takes half the screen width and its height is width divided by the aspect
            // ratio; a 1080-pixel screen and an ar of 1.5 give 540 by 360.
            lp.width = ScreenUtils.instance(context).getScreenWidth()/2;
            lp.height = (int) (lp.width/ar);
            ivPhoto.setLayoutParams(lp);
            // Resizing to the slot's exact pixel size keeps the decoded bitmap no larger than the
            // view before centerCrop trims it.
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width,lp.height).centerCrop().into(ivPhoto);
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            // Matching the title width to the photo width makes the title wrap inside the card's
            // column instead of following its own measured width.
            lp1.width = lp.width;
            lp1.height =FrameLayout.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp1);
            tvTitle.setText(itemBean.getTitle().trim());
            tvSchoolName.setText(itemBean.getShowTime());

            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            // The avatar link is wired only when a user id is stored, so without a signed-in user
            // a tap on the avatar does nothing here.
            if (!TextUtils.isEmpty(UserConfig.getUserId())) {
                rivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                    }
                });
            }

            // The lock shows only for type "3" and a showLock of 1; every other type hides it.
            if (type.equals("3")){
                ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            }else {
                ivLock.setVisibility(View.GONE);

            }

        }
    }
}
