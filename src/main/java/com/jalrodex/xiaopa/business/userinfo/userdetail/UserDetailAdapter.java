/*
 * Drives a staggered-grid RecyclerView that shows one user's profile: a full-width header followed
 * by that user's feed tiles. The backing list holds the UserDetailBean itself at index 0 and its
 * ListBean entries after it, and each entry's runtime class decides which holder is built and
 * bound. setData replaces everything, addData appends the next page of tiles, and removeFeed drops
 * one tile and lowers the header's feed count. Header actions (edit, follow, layout switch,
 * background change) go to the registered OnCheckRefreshListener, while tapping a tile dispatches
 * that tile's link URI directly.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class UserDetailAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType for the header and for feed tiles.
     */
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Layout modes kept in TopHolder.showMode; the header passes the same values, 1 and 2, as
     * literals to switchMode.
     */
    public static final int MODE_RV_SHOW_TWO = 1;
    public static final int MODE_RV_SHOW_MORE = 2;
    /**
     * Follow state codes read from getFollowStatus; the presenter's requestAttention uses the same
     * 1 and 2.
     */
    public static final int STATE_FOLLOWED_CANNOT = 0;
    public static final int STATE_FOLLOWED_NOT = 1;
    public static final int STATE_FOLLOWED_HAVE = 2;
    private Context context;
    /**
     * Chooses the two-column tile layout when true and the narrower square layout when false;
     * ItemHolder.bindData reads it at bind time.
     */
    private boolean isTwo = true;
    private OnCheckRefreshListener listener;
    /**
     * Mixed list: after setData, index 0 is the header bean and every later entry is a ListBean;
     * removeFeed relies on index 0 being the header.
     */
    private List<Object> datas;
    /**
     * Kept on the adapter rather than the holder, so the chosen layout radio state survives when
     * the header is rebound or recycled.
     */
    private boolean leftChecked = true;

    public UserDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * The header goes first, then the first page of tiles, which establishes the index-0 header
     * rule the other methods depend on.
     */
    public void setData(UserDetailBean bean) {
        datas.clear();
        datas.add(bean);
        datas.addAll(bean.getList());
        notifyDataSetChanged();
    }

    /**
     * Only the new page's tiles are appended; the header at index 0 keeps the counts from the
     * first load.
     */
    public void addData(UserDetailBean newBean) {
        datas.addAll(newBean.getList());
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new mode applies only when rows are next bound.
     */
    public void setMode(boolean isTwo) {
        this.isTwo = isTwo;
    }

    /**
     * A tile is matched by the feedId query parameter of its alink URI, compared null-safely by
     * TextUtils.equals; header entries are skipped.
     */
    public void removeFeed(String feedId) {
        for (Object item : datas) {
            if (!(item instanceof UserDetailBean.ListBean)) {
                continue;
            }
            String feedId0 = Uri.parse(((UserDetailBean.ListBean) item).getAlink()).getQueryParameter("feedId");
            if (TextUtils.equals(feedId, feedId0)) {
                // Removing from the list inside a for-each loop would make the next iteration fail
                // with ConcurrentModificationException, so the loop must break straight after this
                // removal and notification.
                datas.remove(item);
                ((UserDetailBean) datas.get(0)).setFeedCount(((UserDetailBean) datas.get(0)).getFeedCount() - 1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        // Entries of any other class fall back to the default type 0, which onCreateViewHolder
        // treats like a tile because it builds an ItemHolder for every type except the header.
        return item instanceof UserDetailBean ? VIEW_TYPE_TOP : item instanceof UserDetailBean.ListBean ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_kid_detail_top, parent, false);
            holder = new TopHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_kid_detail, parent, false);
            holder = new ItemHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts rely on getItemViewType having chosen the holder type from the same list
        // entry.
        if (getItemViewType(position) == VIEW_TYPE_TOP) {
            ((TopHolder) holder).bindData((UserDetailBean) datas.get(position));
        } else {
            ((ItemHolder) holder).bindData((UserDetailBean.ListBean) datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Binds the profile header; bindData copies the follow status and self flag into fields so the
     * follow button's listener acts on the values from the latest bind.
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llSwitch;
        private final TextView tvRecordNum;
        private final LinearLayout llLike;
        private final TextView tvLikeNum;
        private final LinearLayout llFans;
        private final TextView tvFansNum;
        private final LinearLayout llFocus;
        private final TextView tvFocus;
        private final ImageView ivBackground;
        private RoundedImageView rivAvatar;
        private TextView tvNickName;
        private TextView tvAge;
        private TextView tvLocation;
        private TextView tvAttention;
        private TextView tvDesc;
        private LinearLayout llTwoRow;
        private RadioButton rbTwoRow;
        private LinearLayout llMoreRow;
        private RadioButton rbMoreRow;
        private boolean isParent;
        private int isFlowed;
        /**
         * Starts at 0, which matches neither mode, so the first tap on either layout option always
         * reaches switchMode.
         */
        private int showMode;

        public TopHolder(View itemView) {
            super(itemView);
            tvRecordNum = (TextView) itemView.findViewById(R.id.tv_record_num);
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            llFans = (LinearLayout) itemView.findViewById(R.id.ll_fans);
            tvFansNum = (TextView) itemView.findViewById(R.id.tv_fans_num);
            llFocus = (LinearLayout) itemView.findViewById(R.id.ll_focus);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_focus_num);
            ivBackground = (ImageView) itemView.findViewById(R.id.iv_background);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            llSwitch = (LinearLayout) itemView.findViewById(R.id.ll_switch);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_Desc);
            llTwoRow = (LinearLayout) itemView.findViewById(R.id.ll_two_row);
            rbTwoRow = (RadioButton) itemView.findViewById(R.id.rb_two_row);
            llMoreRow = (LinearLayout) itemView.findViewById(R.id.ll_more_row);
            rbMoreRow = (RadioButton) itemView.findViewById(R.id.rb_more_row);

        }

        public void bindData(final UserDetailBean bean) {
            //设置充满屏幕布局
            final StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // The header spans every column of the staggered grid; ItemHolder turns full span off
            // again for tiles that reuse recycled views.
            params.setFullSpan(true);
            //设置背景图片高和宽
            int srceenWidth = ScreenUtils.instance(context).getScreenWidth();
            // The background is a square as wide as the screen, e.g. 1080 by 1080 pixels, and
            // Picasso is asked to center-crop to that same size.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivBackground.getLayoutParams();
            lp.width = srceenWidth;
            lp.height = srceenWidth;
            ivBackground.setLayoutParams(lp);
            //设置加载背景图片
            Picasso.with(context).load(bean.getBackground()).resize(srceenWidth, srceenWidth).centerCrop().into(ivBackground);
            ivBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the logged-in user viewing their own profile can change the background;
                    // for anyone else the tap does nothing.
                    if (UserConfig.getUserId().equals(bean.getUser().getUserId()) && listener != null) {
                        listener.changeBackground(ivBackground);
                    }
                }
            });

            //填充统计信息
            tvRecordNum.setText("" + bean.getFeedCount());
            tvLikeNum.setText("" + bean.getLikeCount());
            tvFansNum.setText("" + bean.getFansCount());
            tvFocus.setText("" + bean.getFollowCount());

            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userLike?userId=" + bean.getUser().getUserId());
                }
            });
            llFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userFans?userId=" + bean.getUser().getUserId());
                }
            });
            llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userFocus?userId=" + bean.getUser().getUserId());
                }
            });
            // An empty or null image path falls back to the bundled default avatar instead of
            // starting a Picasso load.
            if (!TextUtils.isEmpty(bean.getUser().getImage())) {
                Picasso.with(context).load(bean.getUser().getImage()).fit().into(rivAvatar);
            } else {
                rivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            isFlowed = bean.getFollowStatus();
            // When isSelf is 1 the button becomes an edit action; otherwise it is a follow toggle.
            isParent = bean.getIsSelf() == 1;
            if (isParent) {
                tvAttention.setText("修改");

            } else {
                // The button is hidden when the profile's user id equals the logged-in id. For
                // follow status 0 neither branch sets text, so the view keeps whatever text it had
                // before.
                tvAttention.setVisibility(bean.getUser().getUserId().equals(UserConfig.getUserId()) ? View.GONE : View.VISIBLE);
                if (isFlowed == STATE_FOLLOWED_NOT) {
                    tvAttention.setText("+关注");
                } else if (isFlowed == STATE_FOLLOWED_HAVE) {

                    tvAttention.setText("已关注");
                }
            }

            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isParent) {
                        if (listener != null) {
                            listener.onEdit();
                        }
                    } else {
                        if (listener != null) {
                            // Sends the status from the latest bind; the presenter maps 1 to a
                            // follow request and 2 to an unfollow request.
                            listener.editAttention(TopHolder.this.isFlowed);
                        }
                    }

                }
            });
            tvNickName.setText(bean.getUser().getSchoolName());
            tvAge.setText(bean.getUser().getSchoolYear() + "级");
            tvDesc.setText(bean.getUser().getSignature());
            tvLocation.setText(bean.getUser().getName());

            // Restores both radio buttons from the adapter-level flag, so exactly one of them is
            // checked.
            rbTwoRow.setChecked(leftChecked);
            rbMoreRow.setChecked(leftChecked ? false : true);
            llTwoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is updated on every tap, but the listener is told only when the
                    // mode actually changes, so repeated taps on the active option do not switch
                    // again.
                    leftChecked = true;
                    if (showMode != MODE_RV_SHOW_TWO) {
                        if (listener != null) {
                            listener.switchMode(1, rbTwoRow, rbMoreRow);
                        }
                    }
                    showMode = MODE_RV_SHOW_TWO;
                }
            });

            llMoreRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirrors the two-column handler, with mode 2 and the flag cleared.
                    leftChecked = false;
                    if (showMode != MODE_RV_SHOW_MORE) {
                        if (listener != null) {
                            listener.switchMode(2, rbTwoRow, rbMoreRow);
                        }
                    }
                    showMode = MODE_RV_SHOW_MORE;


                }
            });
        }
    }

    /**
     * Binds one feed tile; its size, text and icon depend on the adapter's isTwo mode at bind
     * time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLock;
        private final ImageView ivPhoto;
        private final LinearLayout llInfo;
        private final RoundedImageView rivAvatar;
        private final TextView tvAge;
        private final TextView tvTitle;
        private final TextView tvFileSize;
        private final ImageView ivCategoryIcon;

        public ItemHolder(View itemView) {
            super(itemView);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
        }

        public void bindData(final UserDetailBean.ListBean itemBean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Tiles occupy a single column, which undoes full span on a view recycled from the
            // header.
            lp.setFullSpan(false);
            //得到当前屏幕的宽度，以设置imgeView的高和宽
            int screenWidth = ScreenUtils.instance(context).getScreenWidth();
            //双栏列表显示数据信息，多栏列表不显示
            llInfo.setVisibility(isTwo ? View.VISIBLE : View.GONE);
            //如果服务器返回是1 就显示锁  若是0就不显示锁
            ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            // Two-column tiles are half the screen wide with height taken from the image's aspect
            // ratio. The other mode gives square tiles a third of the screen wide, e.g. 360 by 360
            // on a 1080-pixel screen.
            if (isTwo) {
                tvTitle.setVisibility(View.VISIBLE);
                tvFileSize.setVisibility(View.INVISIBLE);
                tvFileSize.setText(itemBean.getFileSize());
                tvTitle.setText(itemBean.getTitle().trim());
                // Any exception thrown while starting the avatar load is swallowed, so the rest of
                // the tile still binds.
                try {
                    Picasso.with(context).load(itemBean.getAvatar()).into(rivAvatar);
                } catch (Exception e) {

                }
                tvAge.setText(itemBean.getShowTime());
                //获取返回图片的宽高比
                double ar = itemBean.getAr();
                int ivPicWidth = screenWidth / 2;
                // Height comes from the aspect ratio: a 1080px screen gives 540px width, and ar
                // 0.75 gives 720px height. An ar of 0, when the size is unknown, gives a square
                // tile instead.
                int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                params.width = ivPicWidth;
                params.height = ivPicHeight;
                try {
                    Picasso.with(context).load(itemBean.getImage()).into(ivPhoto);
                } catch (Exception e) {

                }
                //设置标题的宽高
                FrameLayout.LayoutParams lptitle = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
                lptitle.width = ivPicWidth;
                lptitle.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvTitle.setLayoutParams(lptitle);
            } else {
                tvTitle.setVisibility(View.GONE);
                tvFileSize.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                int ivPicWidth = screenWidth / 3;
                params.width = ivPicWidth;
                params.height = ivPicWidth;
                try {
                    Picasso.with(context).load(itemBean.getImage()).into(ivPhoto);
                } catch (Exception e) {

                }

            }
            // The whole tile opens the item's link through the URI dispatcher, and any exception
            // from dispatching is swallowed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                    } catch (Exception e) {

                    }
                }
            });
            // The category badge is shown only in two-column mode and only when the item has a
            // category with an image.
            if (itemBean.getCategory() != null && itemBean.getCategory().getImage() != null && isTwo) {
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(itemBean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            } else {
                ivCategoryIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every listener callback in the header is null-checked, so leaving this unset just makes
     * those taps do nothing.
     */
    public void setOnCheckRefreshListener(OnCheckRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the header to the hosting screen: edit own profile, follow toggle, layout
     * switch (1 two-column, 2 more), and background change.
     */
    public interface OnCheckRefreshListener {
        /**
         * 编辑
         */
        void onEdit();

        /**
         * 关注
         */
        void editAttention(int isFlowed);

        /**
         * 展现模式切换
         */
        void switchMode(int showPormt, RadioButton rbTowRow, RadioButton rbMoreRow);

        /**
         * 编辑背景图片
         */
        void changeBackground(ImageView ivBackground);

    }
}
