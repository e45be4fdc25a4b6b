/*
 * Feeds a RecyclerView grid with cards built from HomeHotBean feeds, or with one full-width
 * placeholder row when there is nothing to show. setData replaces the held bean and addData
 * appends another page's feeds into its list, and both redraw everything. getItemCount and
 * getItemViewType read the same bean, so a null bean or an empty feed list always yields a single
 * empty row. ItemHolder sizes each card to half the screen width, scaled by the feed's aspect
 * ratio, and routes taps on the photo and avatar through UriDispatcher.
 */
package com.jalrodex.xiaopa.main.home.sameschool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

public class HomeSameSchoolAdapter extends RecyclerView.Adapter {

    /**
     * Returned by getItemViewType for a feed card; VIEW_TYPE_EMPTY marks the lone placeholder row.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    private Context context;
    /**
     * Null until setData is called, and until then the adapter shows only the placeholder.
     */
    private HomeHotBean bean;
    /**
     * Compared against "3" in ItemHolder.bindData to decide whether lock icons may appear.
     */
    private String type;

    public HomeSameSchoolAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(HomeHotBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list held by the current bean, so setData must have supplied a non-null
     * bean first.
     */
    public void addData(HomeHotBean newBean) {
        bean.getFeeds().addAll(newBean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Any view type other than VIEW_TYPE_ITEM inflates the placeholder layout.
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_sameschool_empty, parent, false);
            holder = new EmptyHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            // The adapter position indexes feeds directly, because there are no header rows.
            final HomeHotBean.FeedsBean itemBean = bean.getFeeds().get(position);
            ((ItemHolder) holder).bindData(itemBean);
        } else {
            ((EmptyHolder) holder).bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty feed list makes every position a card, and a null bean or empty list yields
        // the placeholder type.
        if (bean != null && bean.getFeeds().size() != 0) {
            if (bean.getFeeds().size() > 0) {
                return VIEW_TYPE_ITEM;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when there is no data, so the placeholder has a slot to bind into.
        if (bean == null || bean.getFeeds().size() == 0) {
            return 1;
        } else {
            return bean.getFeeds().size();
        }
    }

    /**
     * Holds the views of one feed card and fills them from a FeedsBean.
     */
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


        /**
         * The photo is half the screen wide, and its height is that width divided by the aspect
         * ratio: a 1080-pixel screen with ar 1.5 gives 540 by 360. Cards of different heights are
         * what let the staggered grid stagger.
         */
        public void bindData(final HomeHotBean.FeedsBean itemBean) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            double ar = itemBean.getAr();
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lp.height = (int) (lp.width / ar);
            ivPhoto.setLayoutParams(lp);
            // Picasso decodes the cover at exactly the computed size, and centerCrop trims any
            // overflow.
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            // The title is held to the photo's width so its text wraps within the card.
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            lp1.width = lp.width;
            lp1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp1);

            tvTitle.setText(itemBean.getTitle().trim());
            // tvSchoolName shows the feed's show time.
            tvSchoolName.setText(itemBean.getShowTime());

            // Listeners are replaced on every bind, so a recycled holder always opens the link of
            // its current item.
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });

            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });

            // Lock icons can appear only for adapters built with type "3" and only on feeds whose
            // showLock is 1. In every other case the icon is hidden, which also clears it from
            // recycled views.
            if (type.equals("3")) {
                ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            } else {
                ivLock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Placeholder row for an empty or missing feed list.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

        public void bindData() {
            // Makes the placeholder span both grid columns. The cast requires a
            // StaggeredGridLayoutManager on the RecyclerView.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }
}
