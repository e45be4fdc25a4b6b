/*
 * Holds one list that mixes the current user's upload drafts with feed items, and picks each row's
 * view type from the runtime class of its entry. setData puts matching drafts first and then the
 * feeds; addData appends more feeds. An empty list still yields one full-width placeholder row.
 * Drafts are tracked by taskStatus: updateRelease and getReleasingPosition look for the draft
 * whose status is 1. updateLock and removeFeed find a feed by the feedId query parameter of its
 * link. Delete and re-upload taps on a draft card are forwarded to OnClickChildListener.
 */
package com.jalrodex.xiaopa.main.home.focus;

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
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.main.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.main.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.util.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeIsFocusAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_RELEASE = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    private Context context;
    /**
     * Holds DraftListBean.DraftBean and HomeHotBean.FeedsBean entries; the rest of the class tells
     * them apart with instanceof.
     */
    private List<Object> datas;
    /**
     * Null until setOnClickChildListener is called; taps on draft cards are ignored while it is
     * null.
     */
    private OnClickChildListener onClickChildListener;

    public HomeIsFocusAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Rebuilds the list from scratch. It re-reads the drafts from DraftUtil, keeps only those
     * whose userId equals the stored user id and that are flagged for home, and then appends the
     * feeds. A null bean leaves only the drafts.
     */
    public void setData(HomeHotBean bean) {
        datas.clear();
        List<DraftListBean.DraftBean> drafts = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : drafts) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome())
                datas.add(draftBean);
        }
        if (bean != null) {
            for (HomeHotBean.FeedsBean feedsBean : bean.getFeeds()) {
                datas.add(feedsBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends feeds after the current entries without re-reading drafts, so the drafts stay in
     * front.
     */
    public void addData(HomeHotBean newBean) {
        for (HomeHotBean.FeedsBean itemBean : newBean.getFeeds()) {
            datas.add(itemBean);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than ITEM or EMPTY, including the release code, gets the draft-card
        // layout.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus, parent, false);
            holder = new HomeIsFocusAdapter.ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_focus_empty, parent, false);
            holder = new HomeIsFocusAdapter.EmptyHoler(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_release, parent, false);
            holder = new HomeIsFocusAdapter.ReleaseHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty case is checked first because getItemCount reports one row for an empty list,
        // and datas.get(0) would throw.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_EMPTY) {
            ((EmptyHoler) holder).bindData();
        } else {
            // The cast matches the class that getItemViewType found at this same position.
            Object o = datas.get(position);
            if (viewType == VIEW_TYPE_ITEM) {
                HomeHotBean.FeedsBean itemBean = (HomeHotBean.FeedsBean) o;
                ((ItemHolder) holder).bindData(itemBean);
            } else if (viewType == VIEW_TYPE_RELEASE) {
                final DraftListBean.DraftBean itemBean = (DraftListBean.DraftBean) o;
                ((ReleaseHolder) holder).onBind(itemBean);
            }
        }
    }

    /**
     * Finds the first feed whose link has a feedId query parameter equal to id; a link with
     * feedId=42 matches id "42". A visibility of "1" sets showLock to 1, and any other value sets
     * 0.
     */
    public void updateLock(String visibility, String id) {
        for (Object item : datas) {
            if (item instanceof HomeHotBean.FeedsBean) {
                // getQueryParameter returns null when the link has no feedId. TextUtils.equals
                // treats two nulls as equal, so a null id matches such a feed.
                Uri parse = Uri.parse(((HomeHotBean.FeedsBean) item).getLink());
                String feedId = parse.getQueryParameter("feedId");
                if (!TextUtils.equals(id, feedId))
                    continue;
                if (TextUtils.equals(visibility, "1"))
                    ((HomeHotBean.FeedsBean) item).setShowLock(1);
                else
                    ((HomeHotBean.FeedsBean) item).setShowLock(0);
                notifyDataSetChanged();
                // Stops after the first match, so a feed that appears twice is updated only once.
                break;
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // An empty list maps to the placeholder type, matching the single row getItemCount
        // reports.
        if (datas.size() == 0) {
            viewType = VIEW_TYPE_EMPTY;
        } else {
            Object object = datas.get(position);
            if (object instanceof HomeHotBean.FeedsBean) {
                viewType = VIEW_TYPE_ITEM;
            } else if (object instanceof DraftListBean.DraftBean) {
                viewType = VIEW_TYPE_RELEASE;
            } else
                viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can show.
        return datas.size() == 0 ? 1 : datas.size();
    }

    /**
     * Replaces the first draft whose taskStatus is 1 with the given bean and redraws only that
     * row. If no draft has status 1, nothing changes.
     */
    public void updateRelease(DraftListBean.DraftBean draftBean) {
        for (Object item : datas) {
            if (item instanceof DraftListBean.DraftBean) {
                if (((DraftListBean.DraftBean) item).getTaskStatus() == 1) {
                    // indexOf finds the first entry equal to item, which gives the row position
                    // for set and notifyItemChanged.
                    int position = datas.indexOf(item);
                    datas.set(position, draftBean);
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the first draft with taskStatus 1. When none exists it returns 0, which
     * looks the same as a match at the top row.
     */
    public int getReleasingPosition() {
        int position = 0;
        for (Object item : datas) {
            if (item instanceof DraftListBean.DraftBean) {
                if (((DraftListBean.DraftBean) item).getTaskStatus() == 1) {
                    position = datas.indexOf(item);
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Removes the first feed whose link's feedId equals id, using the same matching as updateLock.
     */
    public void removeFeed(String id) {
        for (Object item : datas) {
            if (item instanceof HomeHotBean.FeedsBean) {
                Uri parse = Uri.parse(((HomeHotBean.FeedsBean) item).getLink());
                String feedId = parse.getQueryParameter("feedId");
                if (!TextUtils.equals(id, feedId))
                    continue;
                // The break right after removal is required, because continuing the for-each over
                // a modified ArrayList throws ConcurrentModificationException.
                datas.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Binds a feed card in the same way as HomeFocusAdapter's holder, except that the avatar is
     * always clickable and the lock depends only on showLock.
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

        public void bindData(final HomeHotBean.FeedsBean itemBean) {

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();

            double ar = itemBean.getAr();
            // The photo is half the screen width with height width over ar; on a 720-pixel screen
            // with ar 0.5 the photo is 360 by 720.
            lp.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lp.height = (int) (lp.width / ar);
            ivPhoto.setLayoutParams(lp);
            Picasso.with(context).load(itemBean.getCover()).resize(lp.width, lp.height).centerCrop().into(ivPhoto);
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            lp1.width = lp.width;
            lp1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp1);
            tvTitle.setText(itemBean.getTitle().trim());
            tvSchoolName.setText(itemBean.getShowTime());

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

            // Shows the lock only when showLock is 1; updateLock changes that value before it
            // redraws the list.
            ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public class EmptyHoler extends RecyclerView.ViewHolder {

        public EmptyHoler(View itemView) {
            super(itemView);
        }

        public void bindData() {
            // The cast requires a StaggeredGridLayoutManager. Full span stretches the placeholder
            // across every column instead of one.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    public class ReleaseHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private ImageView ivDelete;
        private LinearLayout llReUpload;
        private LinearLayout llWaitUpload;
        private FrameLayout flSeekBar;
        private ProgressBar seekBar;


        public ReleaseHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            llReUpload = itemView.findViewById(R.id.ll_re_upload);
            llWaitUpload = itemView.findViewById(R.id.ll_wait_upload);
            flSeekBar = itemView.findViewById(R.id.fl_seek_bar);
            seekBar = itemView.findViewById(R.id.seek_bar);
        }

        /**
         * Loads the cover from the local file when its path is set and the file exists, and
         * otherwise from the remote cover address.
         */
        public void onBind(final DraftListBean.DraftBean bean) {
            if (!TextUtils.isEmpty(bean.getCoverPath()) && (new File(bean.getCoverPath())).exists()) {
                Picasso.with(context)
                        .load(new File(bean.getCoverPath()))
                        .into(ivCover);
            } else {
                // Picasso's load(String) throws IllegalArgumentException for a blank path, and
                // this catch keeps that from breaking the bind.
                try {
                    Picasso.with(context)
                            .load(bean.getCover())
                            .into(ivCover);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCancelUpload(bean);
                    }
                }
            });

            // Status 1 shows the progress bar with the upload percentage, 4 and 6 show the
            // re-upload control, and any other status shows the waiting view.
            if (bean.getTaskStatus() == 1) {
                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(bean.getUploadProgress());
                Log.i("11111", "progress-----------" + bean.getUploadProgress());
            } else if (bean.getTaskStatus() == 4) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else if (bean.getTaskStatus() == 6) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else {
                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.VISIBLE);
                flSeekBar.setVisibility(View.GONE);
            }

            llReUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickReUpload(bean);
                    }
                }
            });


            // Sizes the cover as a square half the screen wide, with 4dp side margins and an 8dp
            // top margin.
            int margin = ScreenUtils.dp2px(4);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            lpImg.width = ScreenUtils.instance(context).getScreenWidth() / 2;
            lpImg.height = lpImg.width;
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Keeps the draft card in a single column, unlike the full-span placeholder.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;
        }
    }

    /**
     * Receives the draft that was tapped; the adapter does not change its own list in response.
     */
    public interface OnClickChildListener {
        void onClickCancelUpload(DraftListBean.DraftBean bean);

        void onClickReUpload(DraftListBean.DraftBean bean);
    }

    /**
     * The click handlers read this field when tapped, so a listener set after binding still
     * receives taps.
     */
    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }
}
