/*
 * Lists user-search results under one fixed header row. Position 0 is always the header, whose
 * four entries (phone contacts, Sina, WeChat, QQ) call the listener; every later position p shows
 * result p - 1. setData replaces the results and addData appends a page, and both redraw the whole
 * list. Each row shows the avatar, name, school year, school and either a follow button or an
 * arrow, depending on follow status. Taps go to the listener or open the user's link.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class SearchUserAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until the first data arrives; getItemCount still returns 1 then, so the header shows
     * even with no results.
     */
    private SearchUserBean bean;
    private OnItemClickListener listener;

    /**
     * Only these two view types are produced by getItemViewType, so the switch in
     * onCreateViewHolder always builds a holder.
     */
    private final int VIEW_TYPE_USER_PARENT = 2;
    private static final int VIEW_TYPE_HEADER = 3;

    /**
     * These values match getFollowStatus on each result and decide the button text and the
     * button-or-arrow choice in UserParentHolder.onBind.
     */
    public static final int STATE_FOLLOWED_CANNOT = 0;
    public static final int STATE_FOLLOWED_NOT = 1;
    public static final int STATE_FOLLOWED_HAVE = 2;

    public SearchUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchUserBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of results to the current list. If no list exists yet, the page becomes the
     * list. E.g. 10 results plus a page of 10 gives 20 results and 21 items.
     */
    public void addData(SearchUserBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Only the new page's list entries are merged; the rest of newBean's fields are not kept.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headerView = LayoutInflater.from(context).inflate(R.layout.item_search_user_header, parent, false);
                holder = new UserHeaderHolder(headerView);
                break;
            case VIEW_TYPE_USER_PARENT:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_user_parent, parent, false);
                holder = new UserParentHolder(itemView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the position, so the header holder is only ever bound at position 0.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_HEADER:
                UserHeaderHolder headerHolder = (UserHeaderHolder) holder;
                headerHolder.bindData();
                break;
            case VIEW_TYPE_USER_PARENT:
                UserParentHolder parentHolder = (UserParentHolder) holder;
                // Skips the header row: adapter position 1 binds result 0.
                parentHolder.onBind(position - 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, e.g. 5 results give 6 items.
        return bean == null ? 1 : bean.getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_USER_PARENT;
    }

    public class UserHeaderHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPhone;
        private LinearLayout llSina;
        private LinearLayout llWechat;
        private LinearLayout llQQ;

        /**
         * Header listeners are set once here because the header holds no per-result data. Each one
         * checks listener for null, so taps made before setOnItemClickListener do nothing.
         */
        public UserHeaderHolder(View itemView) {
            super(itemView);
            llPhone = (LinearLayout) itemView.findViewById(R.id.ll_user_list_phone);
            llPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        listener.checkPhone();
                    }
                }
            });

            llSina = (LinearLayout) itemView.findViewById(R.id.ll_user_list_sina);
            llSina.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        listener.checkSina();
                    }
                }
            });

            llWechat = (LinearLayout) itemView.findViewById(R.id.ll_user_list_wechat);
            // WeChat and QQ entries are made visible here, whatever visibility the layout sets.
            llWechat.setVisibility(View.VISIBLE);
            llWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        listener.checkWeChat();
                    }
                }
            });

            llQQ = (LinearLayout) itemView.findViewById(R.id.ll_user_list_qq);
            llQQ.setVisibility(View.VISIBLE);
            llQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (null != listener) {
                        listener.checkQQ();
                    }
                }
            });
        }

        /**
         * Nothing to bind, since the header's content does not depend on position.
         */
        public void bindData() {
        }
    }

    public class UserParentHolder extends RecyclerView.ViewHolder {

        private final TextView tvUserName;
        private final ImageView ivArrow;
        private final TextView tvSchoolName;
        private final TextView tvSchoolYear;
        private final TextView tvFellow;

        private RoundedImageView ivAvatar;

        public UserParentHolder(View itemView) {
            super(itemView);

            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_parent_avatar);

            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvSchoolYear = (TextView) itemView.findViewById(R.id.tv_schoolyear);
            tvFellow = (TextView) itemView.findViewById(R.id.tv_user_follow);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * position is the result index, already shifted past the header. It is final so the click
         * listeners created below capture it.
         */
        public void onBind(final int position) {
            // Errors from the avatar load are caught so the rest of the row still binds.
            try {
                Picasso.with(context)
                        .load(bean.getList().get(position).getAvatar())
                        .into(ivAvatar);
            } catch (Exception e) {
            }
            tvUserName.setText(bean.getList().get(position).getName());
            // A grade suffix is appended to the year, e.g. 15 shows as 15级.
            tvSchoolYear.setText(bean.getList().get(position).getSchoolYear() + "级");
            tvSchoolName.setText(bean.getList().get(position).getSchoolName());
            final int fellowStatus = bean.getList().get(position).getFollowStatus();
            // Status 0 hides the follow button and shows the arrow, while 1 or 2 do the reverse,
            // so each row shows exactly one of the two.
            tvFellow.setVisibility(fellowStatus != STATE_FOLLOWED_CANNOT ? View.VISIBLE : View.GONE);
            ivArrow.setVisibility(fellowStatus == STATE_FOLLOWED_CANNOT ? View.VISIBLE : View.GONE);
            if (fellowStatus != STATE_FOLLOWED_CANNOT) {//0不能关注；1未关注；2已关注
                // Status 1 shows the follow label; any other non-zero value, including 2, shows
                // the followed label.
                tvFellow.setText(fellowStatus == STATE_FOLLOWED_NOT ? "关注+" : "已关注");
            }
            tvFellow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        // The user id is turned into a string by concatenation. fellowStatus is
                        // the status at bind time, before the tap.
                        listener.onFellowClick("" + bean.getList().get(position).getUserId(), fellowStatus);
                    }
                }
            });

            // Tapping the row anywhere other than the follow button, which has its own listener,
            // opens the user's link.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });
        }
    }

    /**
     * Implemented by the search screen: the check methods answer the header entries, and
     * onFellowClick answers the follow buttons on result rows.
     */
    public interface OnItemClickListener {
        void checkPhone();

        void checkSina();

        void checkWeChat();

        void checkQQ();

        void onFellowClick(String followed, int fellowStatus);
    }

    /**
     * The listener may be set after rows are bound, because every click handler reads this field
     * at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
