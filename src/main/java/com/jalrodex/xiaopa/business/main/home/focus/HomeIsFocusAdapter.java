/*
 * Shows a staggered grid that mixes the current user's local drafts with feed items from the
 * server, held in one list of Objects. setData rebuilds that list with the matching drafts first
 * and the feeds after them, and addData appends more feeds. Each position's view type comes from
 * the runtime class of its entry. An empty list still reports one position, which renders a
 * full-width placeholder. Draft rows show upload state and progress and report cancel and
 * re-upload taps through OnClickChildListener. updateRelease, getReleasingPosition, updateLock and
 * removeFeed find entries by upload status or by the feedId query parameter of a feed link.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeIsFocusAdapter extends RecyclerView.Adapter {

    /**
     * View types: 1 is a feed card, 2 is a draft row and 3 is the empty placeholder.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_RELEASE = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    private Context context;
    /**
     * Holds DraftBean and FeedsBean entries in display order; right after setData, all drafts come
     * before the feeds.
     */
    private List<Object> datas;

    public HomeIsFocusAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setData(HomeDiscoverBean bean) {
        datas.clear();
        // Re-reads the drafts from storage on each setData and keeps only those whose user id
        // matches the current one and whose isShowHome is set.
        List<DraftListBean.DraftBean> draftBeans = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : draftBeans) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome()) {
                datas.add(draftBean);
            }
        }

        // A null bean still shows the drafts; with neither drafts nor feeds, the list is empty and
        // the placeholder appears.
        if (bean != null) {
            for (HomeDiscoverBean.FeedsBean feedsBean : bean.getFeeds()) {
                datas.add(feedsBean);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(HomeDiscoverBean newBean) {
        // Unlike setData, this needs a non-null newBean and does not re-read the drafts.
        for (HomeDiscoverBean.FeedsBean itemBean : newBean.getFeeds()) {
            datas.add(itemBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        // Any type other than ITEM and EMPTY falls through to the draft row layout.
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
            holder = new ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus_empty, parent, false);
            holder = new EmptyHoler(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_release, parent, false);
            holder = new ReleaseHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the list is empty, position 0 is the placeholder and has no entry in datas, so the
        // lookup is skipped.
        int viewType = getItemViewType(position);
        if (viewType != VIEW_TYPE_EMPTY) {
            Object data = datas.get(position);
            if (viewType == VIEW_TYPE_ITEM) {
                HomeDiscoverBean.FeedsBean itemBean = (HomeDiscoverBean.FeedsBean) data;
                ((ItemHolder) holder).bindData(itemBean);
            } else if (viewType == VIEW_TYPE_RELEASE) {
                DraftListBean.DraftBean  itemBean = (DraftListBean.DraftBean) data;
                ((ReleaseHolder) holder).onBind(itemBean);
            }
        } else {
            ((EmptyHoler) holder).bindData();
        }
    }

    public void updateLock(String visibility, String feedId) {
        String feedId0;
        for (Object item : datas) {
            if (item instanceof HomeDiscoverBean.FeedsBean) {
                // Feeds are matched by the feedId query parameter of their link, not by a field of
                // their own.
                Uri uri = Uri.parse(((HomeDiscoverBean.FeedsBean) item).getLink());
                feedId0 = uri.getQueryParameter("feedId");
                if (TextUtils.equals(feedId, feedId0)) {
                    // Visibility "1" turns the lock on and any other value turns it off; only the
                    // first matching feed is changed.
                    if (TextUtils.equals(visibility, "1")) {
                        ((HomeDiscoverBean.FeedsBean) item).setShowLock(1);
                    } else {
                        ((HomeDiscoverBean.FeedsBean) item).setShowLock(0);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // An empty list reports its single slot as EMPTY so the placeholder can fill the grid.
        if (datas.size() == 0) {
            viewType = VIEW_TYPE_EMPTY;
        } else {
            Object object = datas.get(position);
            // A FeedsBean maps to ITEM, a DraftBean to RELEASE, and anything else to the
            // superclass default.
            viewType = object instanceof HomeDiscoverBean.FeedsBean ? VIEW_TYPE_ITEM : object instanceof DraftListBean.DraftBean ? VIEW_TYPE_RELEASE : super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Never returns zero: an empty list counts one slot for the placeholder.
        return datas.size() == 0 ? 1 : datas.size();
    }

    /**
     * Replaces the first draft whose status is UPLOADING_NOW with the given bean and redraws only
     * that row; if no draft is uploading, nothing changes.
     */
    public void updateRelease(DraftListBean.DraftBean draftBean) {
        for (Object item : datas) {
            if (item instanceof DraftListBean.DraftBean) {
                // status 1: the draft currently uploading
                if (((DraftListBean.DraftBean) item).getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                    int position = datas.indexOf(item);
                    datas.set(position, draftBean);
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the first uploading draft, or 0 when none is uploading, which is the
     * same value as a draft at the top.
     */
    public int getReleasingPosition() {
        int position = 0;
        for (Object item : datas) {
            if (item instanceof DraftListBean.DraftBean) {
                if (((DraftListBean.DraftBean) item).getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                    position = datas.indexOf(item);
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Removes the first feed whose link carries the given feedId. The loop breaks right after the
     * removal, so the iterator never advances over the changed list.
     */
    public void removeFeed(String feedId) {
        String feedId0;
        for (Object item : datas) {
            if (item instanceof HomeDiscoverBean.FeedsBean) {
                Uri uri = Uri.parse(((HomeDiscoverBean.FeedsBean) item).getLink());
                feedId0 = uri.getQueryParameter("feedId");
                if (TextUtils.equals(feedId, feedId0)) {
                    datas.remove(item);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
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
            // Sizes the cover like the other feed card. Example: on a 720-wide screen with ar 1.5,
            // it is 360 wide and 240 high, and it becomes square when ar is not positive.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
            double ar = itemBean.getAr();
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lp.height = ar > 0 ? (int) (lp.width / ar) : lp.width;
            ivPhoto.setLayoutParams(lp);

            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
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
            // Here the avatar listener is attached whatever the user id is.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });

            // The lock follows showLock alone, the value that updateLock sets.
            ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);

            if (itemBean.getCategory() != null && itemBean.getCategory().getImage() != null) {
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(itemBean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            } else {
                ivCategoryIcon.setVisibility(View.GONE);
            }

        }
    }

    public class EmptyHoler extends RecyclerView.ViewHolder {
        public EmptyHoler(View itemView) {
            super(itemView);
        }

        public void bindData() {
            // The placeholder spans every column; the cast assumes the grid uses
            // StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    public class ReleaseHolder extends RecyclerView.ViewHolder {

        private LinearLayout llReUpload;
        private LinearLayout llWaitUpload;
        private ImageView ivCover;
        private FrameLayout flSeekBar;
        private ProgressBar seekBar;
        private ImageView ivDelete;

        public ReleaseHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            llReUpload = (LinearLayout) itemView.findViewById(R.id.ll_re_upload);
            llWaitUpload = (LinearLayout) itemView.findViewById(R.id.ll_wait_upload);
            flSeekBar = (FrameLayout) itemView.findViewById(R.id.fl_seek_bar);
            seekBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
        }

        public void onBind(DraftListBean.DraftBean bean) {
            // Prefers a local cover file; when the path is empty or the file is gone, the remote
            // cover is loaded instead.
            if (!TextUtils.isEmpty(bean.getCoverPath()) && new File(bean.getCoverPath()).exists()) {
                Picasso.with(context).load(new File(bean.getCoverPath())).into(ivCover);
            } else {
                // An exception thrown while starting the remote load is only printed, and the
                // cover is left as it was.
                try {
                    Picasso.with(context).load(bean.getCover()).into(ivCover);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a listener has been set.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCancelUpload(bean);
                    }
                }
            });

            // 1: uploading, 4 and 6: may be uploaded again, otherwise waiting
            if (bean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(bean.getUploadProgress());
                Log.i("11111", "progress-----------" +bean.getUploadProgress());
            } else if (bean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_FAIL) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else if (bean.getTaskStatus() == DraftListBean.DraftBean.RELEASE_FAIL) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else {
                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.VISIBLE);
                flSeekBar.setVisibility(View.GONE);
            }

            // The re-upload listener is attached in every state, but its row is visible only for
            // the two failure states.
            llReUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickReUpload(bean);
                    }
                }
            });

            // A draft row is half the screen width with a square cover and 4dp side margins; the
            // top margin doubles to 8dp.
            int margin = ScreenUtils.dp2px(4);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            lpImg.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lpImg.height = lpImg.width;
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Keeps the row in a single column, unlike the full-width placeholder.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;
        }
    }

    /**
     * Optional; it stays null until set, and each click checks it first.
     */
    private OnClickChildListener onClickChildListener;

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Each callback receives the draft bound to the tapped row.
     */
    public interface OnClickChildListener {
        void onClickCancelUpload(DraftListBean.DraftBean draftBean);

        void onClickReUpload(DraftListBean.DraftBean draftBean);
    }
}
