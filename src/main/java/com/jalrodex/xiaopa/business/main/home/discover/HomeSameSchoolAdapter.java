/*
 * Lists a HomeSameSchoolBean in a staggered grid. The grid holds an optional full-width top block
 * of category tags followed by one card per feed, or a single full-width empty placeholder when
 * there is nothing to show. getItemCount, getItemViewType and onBindViewHolder each work out the
 * same layout from the held bean, so they must agree. The top row exists only when feedCategories
 * is non-empty, and it shifts every feed index by one. The empty and top holders cast their layout
 * params to StaggeredGridLayoutManager's, so the list needs that layout manager.
 */
package com.jalrodex.xiaopa.business.main.home.discover;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.home.sameschool.HomeSameSchoolBean;
import com.jalrodex.xiaopa.business.main.home.sameschool.TopTagAdapter;

public class HomeSameSchoolAdapter extends RecyclerView.Adapter {

    private Context context;
    private String type;
    /**
     * Null until setData or addData runs; a null bean shows as the empty placeholder.
     */
    private HomeSameSchoolBean bean;
    /**
     * View type codes from getItemViewType; onCreateViewHolder turns any code other than ITEM or
     * TOP into the empty placeholder.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_TOP = 3;


    public HomeSameSchoolAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(HomeSameSchoolBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(HomeSameSchoolBean bean) {
        if (this.bean == null) {
            setData(bean);
            return;
        }
        this.bean.getFeeds().addAll(bean.getFeeds());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
            holder = new ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_TOP) {
            View topView = LayoutInflater.from(context).inflate(R.layout.item_new_top, parent, false);
            holder = new TopHolder(topView);
        } else {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_home_sameschool_empty, parent, false);
            holder = new EmptyHolder(emptyView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Index into feeds: equal to the position when there is no top row, otherwise one less;
        // e.g. with categories present, position 3 binds feed 2.
        int size;
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            if (bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0) {
                size = position;
            } else {
                size = position - 1;
            }
            final HomeSameSchoolBean.FeedsBean itemBean =
                    bean.getFeeds().get(size);
            ((ItemHolder)holder).bindData(itemBean);
        } else if (viewType == VIEW_TYPE_TOP) {
            ((TopHolder) holder).bindData(bean);
        } else {
            ((EmptyHolder) holder).bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // No bean, or neither feeds nor categories: the single row that getItemCount allows
        // becomes the empty placeholder.
        if (bean == null || (bean.getFeeds() == null || bean.getFeeds().size() == 0) && (bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0)) {
            return VIEW_TYPE_EMPTY;
        } else if (bean.getFeedCategories() != null && bean.getFeedCategories().size() > 0 && bean.getFeeds() != null && bean.getFeeds().size() > 0) {
            if (position == 0 ) {
                return VIEW_TYPE_TOP;
            } else {
                return VIEW_TYPE_ITEM;
            }

        } else if ((bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0) && bean.getFeeds().size() > 0) {
            return VIEW_TYPE_ITEM;
        } else if ((bean.getFeedCategories().size() > 0) && (bean.getFeeds() == null || bean.getFeeds().size() == 0)) {
            return VIEW_TYPE_TOP;
        }
        return super.getItemViewType(position);
    }

    /**
     * Placeholder row that is stretched across every grid column when bound.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder{


        public EmptyHolder(View itemView){
            super(itemView);
        }

        public void bindData(){
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Without feeds there is one row, which getItemViewType makes either the top block or the
     * empty placeholder; e.g. 10 feeds with 3 categories give 11 rows, and with no categories, 10.
     */
    @Override
    public int getItemCount() {
        if (bean == null || bean.getFeeds() == null || bean.getFeeds().size() == 0) {
            return 1;
        } else if (bean.getFeedCategories() == null || bean.getFeedCategories().size() == 0) {
            return bean.getFeeds().size();
        } else {
            return bean.getFeeds().size() + 1;
        }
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

        /**
         * Binds a card the same way as the focus list, except that a zero ar falls back to a
         * square, the avatar is always clickable and the lock is always hidden.
         */
        public void bindData(final HomeSameSchoolBean.FeedsBean itemBean) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            double ar = itemBean.getAr();
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            // Example: a 1080 px screen gives a width of 540; an ar of 0.75 gives a height of 720.
            // A zero ar gives a square cover.
            lp.height = ar > 0 ? (int)(lp.width / ar) : lp.width;
            ivPhoto.setLayoutParams(lp);
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);

            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)tvTitle.getLayoutParams();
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

            // The avatar listener is attached on every bind, with no user-id check.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });


            // This list never shows the lock icon.
            ivLock.setVisibility(View.GONE);
            // Hidden when the category or its image is null, so recycled cards lose any old icon.
            if(itemBean.getCategory() != null && itemBean.getCategory().getImage() != null){
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(itemBean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            }else{
                ivCategoryIcon.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Full-width header holding a nested five-column grid of tags filled by TopTagAdapter.
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private final RecyclerView rvTop;
        private final TopTagAdapter topAdapter;

        public TopHolder(View itemView) {
            super(itemView);
            rvTop = itemView.findViewById(R.id.rv_top_tag);
            // The inner grid and its adapter are built once per holder; bindData only hands over
            // new data.
            GridLayoutManager glMgr = new GridLayoutManager(context, 5);
            rvTop.setLayoutManager(glMgr);
            topAdapter = new TopTagAdapter(context);
            rvTop.setAdapter(topAdapter);
        }

        public void bindData(HomeSameSchoolBean bean) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvTop.getLayoutParams();

            // Row count is the icon count divided by 5, rounded up; e.g. 7 icons give 2 rows, 10
            // give 2, and 0 give 0.
            int num = 0;
            if (bean.getIcons().size() % 5 == 0) {
                num = bean.getIcons().size() / 5;
            } else {
                num = bean.getIcons().size() / 5 + 1;
            }

            // Each row reserves at least 80 dp, so 2 rows set a minimum of 160 dp in pixels.
            rvTop.setMinimumHeight(ScreenUtils.dp2px(80) * num);

            // The whole bean goes to the tag adapter, which chooses what to show from it.
            topAdapter.setData(bean);
        }
    }
}
