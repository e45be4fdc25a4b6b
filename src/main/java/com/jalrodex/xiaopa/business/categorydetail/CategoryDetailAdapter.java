/*
 * Feeds CategoryDetailBean items into a RecyclerView and shows a single placeholder row when there
 * are no feeds. setData replaces the held bean, and addData appends the next page's feeds to its
 * list; both redraw the whole list. getItemCount and getItemViewType share one test, so either
 * every row is an item bound from the feed at its position or the only row is the placeholder.
 * Each item sizes its image to half the screen width, and image and avatar clicks go through
 * UriDispatcher.
 */
package com.jalrodex.xiaopa.business.categorydetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class CategoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CategoryDetailBean bean;
    private final int VIEW_TYPE_NO_ITEM = 1;
    private final int VIEW_TYPE_ITEM = 2;

    public CategoryDetailAdapter(Context context) {
        this.context = context;
    }


    /**
     * Placeholder row for the empty case; it binds nothing.
     */
    public class NoItemHolder extends RecyclerView.ViewHolder {

        public NoItemHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView iv;
        private final TextView tvContent;
        private final LinearLayout llInfo;
        private final RoundedImageView iv_avatar;
        private final TextView tvAge;
        private final TextView tvFileSize;
        private final ImageView ivCategoryIcon;


        public ItemHolder(View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);

            iv = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvContent = (TextView) itemView.findViewById(R.id.tv_title);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
        }

        /**
         * Fills one grid cell from a feed entry, sizing the cover by its aspect ratio.
         */
        public void onBind(final CategoryDetailBean.FeedsBean itemBean) {


            tvContent.setText(itemBean.getTitle());
            tvAge.setText(itemBean.getShowTime());

            // Example: on a 1080-px-wide screen the width is 540; ar 1.5 gives height 360, ar 0.75
            // gives 720, and ar 0 or below gives a square 540.
            double ar = itemBean.getAr();
            int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;


            // The cast requires the photo's parent in item_search_school_detail to be a
            // FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            iv.setLayoutParams(params);


            // Picasso resizes to the same box, so the decoded bitmap matches the slot set above.
            Picasso.with(context).load(itemBean.getCover()).resize(ivPicWidth, ivPicHeight).into(iv);

            // The caption is held to the image width and grows in height to fit its text.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvContent.getLayoutParams();
            lp.width = ivPicWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvContent.setLayoutParams(lp);


            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });


            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(iv_avatar);

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());

                }
            });

        }
    }

    public void setData(CategoryDetailBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * A null bean means no page has loaded yet, so the new page becomes the data. Otherwise its
     * feeds are appended in place to the held list, which requires both feed lists to be non-null.
     */
    public void addData(CategoryDetailBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        bean.getFeeds().addAll(newBean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == VIEW_TYPE_NO_ITEM) {
            // Inflated without a parent, so its screen-wide, 100 dp tall layout params are set by
            // hand.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_no_related_video, null);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width, ScreenUtils.dp2px(100)));
            holder = new NoItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_search_school_detail, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows bind, and the position indexes straight into the feed list.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            final CategoryDetailBean.FeedsBean itemBean = bean.getFeeds().get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.onBind(itemBean);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Same test as getItemCount, so the row types and the row count always agree.
        if (bean != null && bean.getFeeds() != null && bean.getFeeds().size() != 0) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_NO_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 7 feeds give 7 rows, while null or empty feeds give 1 placeholder row.
        if (bean != null && bean.getFeeds() != null && bean.getFeeds().size() != 0) {
            return bean.getFeeds().size();
        } else {
            return 1;
        }
    }
}
