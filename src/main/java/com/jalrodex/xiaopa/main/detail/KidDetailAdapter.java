/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with a profile page: one header
 * row built from a KidDetailBean, followed by that bean's feed entries. setData must run first,
 * because it puts the bean itself at index 0, and removeFeed later reads the header's feed count
 * from there; addData only appends entries. getItemViewType tells header from entry by runtime
 * class, and onCreateViewHolder and onBindViewHolder both branch on that type. Taps that need the
 * host (mode switch, profile edit, follow toggle, background change) go out through
 * OnCheckRefreshListener. Navigation taps are sent as URIs to UriDispatcher.
 */
package com.jalrodex.xiaopa.main.detail;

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
import com.jalrodex.xiaopa.util.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class KidDetailAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list: after setData, index 0 holds the KidDetailBean header and every later slot holds
     * a KidDetailBean.ListBean.
     */
    private List<Object> datas;
    private Context context;

    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Layout flag read by ItemHolder.bindData: true shows two columns with titles and the info
     * bar, false shows a square-cell grid without them.
     */
    private boolean isTwo = true;
    /**
     * Which radio button the header shows as checked. It lives on the adapter so it survives the
     * header holder being recycled and rebound.
     */
    private boolean leftChecked = true;
    /**
     * Mode codes passed to switchMode and kept in TopHolder.showMode.
     */
    public static final int MODE_RV_SHOW_TWO = 1;
    public static final int MODE_RV_SHOW_MORE = 2;

    /**
     * Follow statuses compared against getFollowStatus() in TopHolder.bindData. Status 0 matches
     * neither label branch there, so it sets no text.
     */
    public static final int STATE_FOLLOWED_CANNOT = 0;
    public static final int STATE_FOLLOWED_NOT = 1;
    public static final int STATE_FOLLOWED_HAVE = 2;
    private OnCheckRefreshListener listener;

    public KidDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces all rows: the header bean goes first, then its entries, so a response with n
     * entries gives n + 1 rows.
     */
    public void setData(KidDetailBean response) {
        datas.clear();
        datas.add(response);
        datas.addAll(response.getList());
        notifyDataSetChanged();
    }

    /**
     * Appends only the entries of a further page. The header from setData stays, so its counts are
     * not refreshed by this call.
     */
    public void addData(KidDetailBean response) {
        datas.addAll(response.getList());
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Rows keep their old layout until something calls notifyDataSetChanged
     * or otherwise rebinds them.
     */
    public void setMode(boolean isTwo) {
        this.isTwo = isTwo;
    }

    /**
     * Matches entries by the feedId query parameter of their alink, removes the first match and
     * lowers the header's feed count by one. Example: an alink ending in ?feedId=42 is removed by
     * removeFeed("42"), and a feed count of 10 becomes 9.
     */
    public void removeFeed(String feedID) {
        String feedId;
        for (Object bean : datas) {
            if (bean instanceof KidDetailBean.ListBean) {
                String alink = ((KidDetailBean.ListBean) bean).getAlink();
                feedId = Uri.parse(alink).getQueryParameter("feedId");
                if (TextUtils.equals(feedID, feedId)) {
                    // The break right after this removal matters: continuing a for-each over an
                    // ArrayList that was just changed would throw ConcurrentModificationException.
                    // datas.get(0) is assumed to be the header placed there by setData.
                    datas.remove(bean);
                    ((KidDetailBean) datas.get(0)).setFeedCount(((KidDetailBean) datas.get(0)).getFeedCount() - 1);

                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The type comes from the object's class. Anything else falls back to the base type 0, which
     * onCreateViewHolder would still build as an entry.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        if (o instanceof KidDetailBean) {
            return VIEW_TYPE_TOP;
        } else if (o instanceof KidDetailBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Any type other than VIEW_TYPE_TOP gets an ItemHolder.
        if (viewType == VIEW_TYPE_TOP) {
            view = LayoutInflater.from(context).inflate(R.layout.item_kid_detail_top, parent, false);
            holder = new TopHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_kid_detail, parent, false);
            holder = new ItemHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type so the cast below matches the holder that onCreateViewHolder built
        // for this position.
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_TOP) {
            KidDetailBean itemBean = (KidDetailBean) datas.get(position);
            ((TopHolder) holder).bindData(itemBean);
        } else {
            KidDetailBean.ListBean itemBean = (KidDetailBean.ListBean) datas.get(position);
            ((ItemHolder) holder).bindData(itemBean);

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Header row with profile counts, avatar, follow/edit button and the two-column/grid switch.
     * It keeps the self flag and follow status of the last bound bean so its click listeners act
     * on them.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final TextView tvRecordNum;
        private final LinearLayout llLike;
        private final TextView tvLikeNum;
        private final LinearLayout llFans;
        private final TextView tvFansNum;
        private final LinearLayout llFocus;
        private final TextView tvFocus;
        private final ImageView ivBackground;
        private RoundedImageView rivAvatar;
        private final LinearLayout llSwitch;
        private TextView tvNickName;
        private TextView tvAge;
        private TextView tvLocation;
        private TextView tvAttention;
        private TextView tvDesc;
        private LinearLayout llTwoRow;
        private RadioButton rbTwoRow;
        private LinearLayout llMoreRow;
        private RadioButton rbMoreRow;
        /**
         * Set from getIsSelf() == 1 at bind time. It decides whether the button edits the profile
         * or toggles following.
         */
        private boolean isParent;
        /**
         * Mode last chosen in this holder. It starts at 0, which matches neither mode constant, so
         * the first tap on either switch option reaches switchMode.
         */
        private int showMode;
        /**
         * Follow status copied at bind time and handed to editAttention when the button is tapped.
         */
        private int isFlowed;

        public TopHolder(View itemView) {
            super(itemView);
            tvRecordNum = itemView.findViewById(R.id.tv_record_num);
            llLike = itemView.findViewById(R.id.ll_like);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            llFans = itemView.findViewById(R.id.ll_fans);
            tvFansNum = itemView.findViewById(R.id.tv_fans_num);
            llFocus = itemView.findViewById(R.id.ll_focus);
            tvFocus = itemView.findViewById(R.id.tv_focus_num);
            ivBackground = itemView.findViewById(R.id.iv_background);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            llSwitch = itemView.findViewById(R.id.ll_switch);
            tvNickName = itemView.findViewById(R.id.tv_nickName);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvAttention = itemView.findViewById(R.id.tv_attention);
            tvDesc = itemView.findViewById(R.id.tv_Desc);
            llTwoRow = itemView.findViewById(R.id.ll_two_row);
            rbTwoRow = itemView.findViewById(R.id.rb_two_row);
            llMoreRow = itemView.findViewById(R.id.ll_more_row);
            rbMoreRow = itemView.findViewById(R.id.rb_more_row);
        }

        /**
         * Rebinds every header view and replaces every click listener, so the listeners always
         * close over the current bean.
         */
        public void bindData(final KidDetailBean bean) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span stretches the header across every column of the staggered grid instead of
            // placing it in one column.
            params.setFullSpan(true);
            final int srceenWidth = ScreenUtils.instance(context).getScreenWidth();
            // The background is forced square at screen width, and Picasso resizes and
            // center-crops to the same size, e.g. 1080 by 1080 on a 1080-pixel-wide screen.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivBackground.getLayoutParams();
            lp.width = srceenWidth;
            lp.height = srceenWidth;
            ivBackground.setLayoutParams(lp);
            Picasso.with(context).load(bean.getBackground()).resize(srceenWidth, srceenWidth).centerCrop()
                    .into(ivBackground);
            ivBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a profile whose user id equals the signed-in user's lets the background
                    // be changed. Taps from other viewers do nothing.
                    if (UserConfig.getUserId().equals(bean.getUser().getUserId())) {
                        if (KidDetailAdapter.this.listener != null) {
                            KidDetailAdapter.this.listener.changeBackground(ivBackground);
                        }
                    }
                }
            });
            // Concatenating with an empty string passes text, not an int resource id, to setText.
            tvRecordNum.setText(bean.getFeedCount() + "");
            tvLikeNum.setText(bean.getLikeCount() + "");
            tvFansNum.setText(bean.getFansCount() + "");
            tvFocus.setText(bean.getFollowCount() + "");
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userLike" + "?userId="
                            + bean.getUser().getUserId());
                }
            });
            llFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userFans" + "?userId="
                            + bean.getUser().getUserId());
                }
            });
            llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://userFocus" + "?userId="
                            + bean.getUser().getUserId());
                }
            });
            // A null or empty image URL falls back to the bundled avatar drawable.
            if (!TextUtils.isEmpty(bean.getUser().getImage())) {
                Picasso.with(context).load(bean.getUser().getImage()).fit().into(rivAvatar);
            } else {
                rivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            isFlowed = bean.getFollowStatus();
            isParent = bean.getIsSelf() == 1;
            // The owner gets the edit label. Everyone else gets a follow label, and the button is
            // hidden when the profile's user id equals the signed-in user.
            if (isParent) {
                tvAttention.setText("修改");
            } else {
                tvAttention.setVisibility(bean.getUser().getUserId().equals(UserConfig.getUserId()) ? View
                        .GONE : View.VISIBLE);
                // Status 0 matches neither branch, so the label keeps whatever text it already
                // had.
                if (isFlowed == STATE_FOLLOWED_NOT) {
                    tvAttention.setText("+关注");
                } else if (isFlowed == STATE_FOLLOWED_HAVE) {
                    tvAttention.setText("已关注");
                }
            }
            // isParent and isFlowed are read from the holder fields at tap time, so they reflect
            // the most recent bind.
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isParent) {
                        if (listener != null) {
                            listener.onEdit();
                        }
                    } else {
                        if (listener != null) {
                            listener.editAttention(isFlowed);
                        }
                    }
                }
            });
            tvNickName.setText(bean.getUser().getSchoolName());
            tvAge.setText(bean.getUser().getSchoolYear() + "级");
            tvDesc.setText(bean.getUser().getSignature());
            tvLocation.setText(bean.getUser().getName());
            // The radio states come from leftChecked rather than showMode, because leftChecked
            // lives on the adapter and survives rebinding.
            rbTwoRow.setChecked(leftChecked);
            rbMoreRow.setChecked(!leftChecked);
            llTwoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // leftChecked is set even when the mode is unchanged. switchMode is called
                    // only when showMode differs, and it receives both radio buttons so the host
                    // can update them.
                    leftChecked = true;
                    if (showMode != MODE_RV_SHOW_TWO) {
                        // 切换为双列模式
                        if (listener != null) {
                            listener.switchMode(MODE_RV_SHOW_TWO, rbTwoRow, rbMoreRow);
                        }
                    }
                    showMode = MODE_RV_SHOW_TWO;
                }
            });
            llMoreRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the two-column handler, using the grid mode and leftChecked false.
                    leftChecked = false;
                    if (showMode != MODE_RV_SHOW_MORE) {
                        // 切换为多行模式
                        if (listener != null) {
                            listener.switchMode(MODE_RV_SHOW_MORE, rbTwoRow, rbMoreRow);
                        }
                    }
                    showMode = MODE_RV_SHOW_MORE;
                }
            });
        }
    }

    /**
     * Feed entry cell whose layout depends on the adapter's isTwo flag at bind time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLock;
        private final ImageView ivPhoto;
        private final LinearLayout llInfo;
        private RoundedImageView rivAvatar;
        private TextView tvAge;
        private TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            ivLock = itemView.findViewById(R.id.iv_lock);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            // Center crop fills the fixed-size cell computed in bindData whatever the image's own
            // ratio.
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llInfo = itemView.findViewById(R.id.ll_info);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvAge = itemView.findViewById(R.id.tv_age);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(final KidDetailBean.ListBean itemBean) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Entries occupy a single column of the staggered grid.
            lp.setFullSpan(false);
            int screenWidth = ScreenUtils.instance(context).getScreenWidth();
            llInfo.setVisibility(isTwo ? View.VISIBLE : View.GONE);
            // The lock icon shows only when showLock is exactly 1.
            ivLock.setVisibility(itemBean.getShowLock() == 1 ? View.VISIBLE : View.GONE);
            if (isTwo) {
                // 双列模式
                tvTitle.setVisibility(View.VISIBLE);
                // Expects a non-null title, since trim is called on it directly.
                tvTitle.setText(itemBean.getTitle().trim());
                // An exception thrown while starting the Picasso load, such as Picasso rejecting
                // an empty path, is dropped so the rest of the cell still binds.
                try {
                    Picasso.with(context).load(itemBean.getAvatar()).into(rivAvatar);
                } catch (Exception e) {

                }
                tvAge.setText(itemBean.getShowTime());
                // ar is read as width/height. In two-column mode on a 1080px screen with ar 0.75,
                // the image is 540 wide and 720 tall. If ar is not positive, the cell is made
                // square.
                double ar = itemBean.getAr();
                int ivPicWidth = screenWidth / 2;
                int ivPicHeight = ar > 0 ? (int) (ivPicWidth / ar) : ivPicWidth;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                params.width = ivPicWidth;
                params.height = ivPicHeight;
                try {
                    Picasso.with(context).load(itemBean.getImage()).into(ivPhoto);
                } catch (Exception e) {

                }
                // The title gets the image's width so its text wraps within the cell.
                FrameLayout.LayoutParams lptitle = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
                lptitle.width = ivPicWidth;
                lptitle.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvTitle.setLayoutParams(lptitle);
            } else {
                // 多行模式
                tvTitle.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                // Grid mode makes square cells a third of the screen wide: 360 by 360 on a
                // 1080-pixel screen.
                int ivPicWidth = screenWidth / 3;
                params.width = ivPicWidth;
                params.height = ivPicWidth;
                try {
                    Picasso.with(context).load(itemBean.getImage()).into(ivPhoto);
                } catch (Exception e) {

                }
            }
            // Tapping an entry opens its alink through UriDispatcher. Any exception from
            // dispatching is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Only one listener is held, and a later call replaces it. Null turns off all host callbacks,
     * since each use checks for null first.
     */
    public void setOnCheckRefreshListener(OnCheckRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks from the header: switchMode for layout changes, onEdit for the owner's
     * button, editAttention with the bound follow status, and changeBackground with the image view
     * to update.
     */
    public interface OnCheckRefreshListener {
        void switchMode(int mode, RadioButton rbTwoRow, RadioButton rbMoreRow);

        void onEdit();

        void editAttention(int isFlowed);

        void changeBackground(ImageView headImg);
    }
}
