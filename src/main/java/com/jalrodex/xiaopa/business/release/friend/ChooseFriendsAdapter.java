/*
 * Backs a friend-picker list that mixes letter headings (String entries) and friend rows
 * (ChooseFriendsItemBean entries), followed by one extra search row whenever a list is set. The
 * owner supplies the mixed list through setData. Each bind reads the shared flags isHideSearch and
 * searchContent to decide whether headings show and whether friend rows collapse, and applies
 * delUserId and addUserId to force a row's check state. Tapping a friend row flips the bean's
 * isChecked in place and reports it through OnCheckedListener, which also receives the search
 * row's text view and its taps.
 */
package com.jalrodex.xiaopa.business.release.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.CharTypeUtils;

import java.util.List;

public class ChooseFriendsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than 1 or 3 inflates the heading layout.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ITEM_TITLE = 2;
    private static final int VIEW_TYPE_BOTTOM = 3;
    /**
     * The caller's own list object is kept, not copied, so check states written by binds and taps
     * are visible to the caller.
     */
    private List<Object> listItem;
    private Context context;
    private OnCheckedListener checkListener;
    /**
     * When true (the default), the search row is gone, headings show and no friend row is
     * filtered, whatever searchContent holds.
     */
    private boolean isHideSearch = true;
    /**
     * Ids whose rows are forced unchecked (delUserId) or checked (addUserId) on every bind until
     * replaced; a row matching both ends up unchecked because the delete test runs first.
     */
    private String delUserId;
    private String addUserId;
    private String searchContent;

    public ChooseFriendsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public void setHideSearch(boolean isHideSearch) {
        this.isHideSearch = isHideSearch;
        notifyDataSetChanged();
    }


    /**
     * Sets the id whose row is forced unchecked on this and every later bind, and rebinds all rows
     * so the change shows at once.
     */
    public void setLink(String delUserId) {
        this.delUserId = delUserId;
        notifyDataSetChanged();
    }

    public void addUserId(String addUserId) {
        this.addUserId = addUserId;
        notifyDataSetChanged();

    }

    /**
     * Unlike the other setters this does not notify, so rows pick up the new filter only when they
     * are next bound or when setData or a notifying setter is called afterwards.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_BOTTOM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_friends_bottom, parent, false);
            holder = new BottomHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_firends_item, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_friends_item_title, parent, false);
            holder = new ItemTitleHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below getItemCount() - 1 map to list entries. The final position leaves item
        // null, and null fails both instanceof tests, so it becomes the bottom row; for a list of
        // 3 entries the count is 4 and position 3 is the bottom row. An entry that is neither a
        // String nor a bean is also treated as a bottom row.
        Object item = null;

        // the last position is the bottom search row
        if (position < getItemCount() - 1) {
            item = listItem.get(position);
        }

        return item instanceof String ? VIEW_TYPE_ITEM_TITLE : item instanceof ChooseFriendsItemBean ? VIEW_TYPE_ITEM : VIEW_TYPE_BOTTOM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the same type test as view creation, so each cast matches the holder that
        // was created for that position's type.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((ItemHolder) holder).bindData((ChooseFriendsItemBean) listItem.get(position), position);
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM_TITLE) {
            ((ItemTitleHolder) holder).bindData((String) listItem.get(position));
        } else {
            ((BottomHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the trailing search row; with no list set nothing is shown, not
        // even that row.
        return listItem == null ? 0 : listItem.size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlItemCheckPhoto;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final ImageView ivCheck;
        /**
         * Holds the value from the last tap on this holder; bind reads the bean's flag, not this
         * field.
         */
        private boolean isChecked = false;

        public ItemHolder(View itemView) {
            super(itemView);

            rlItemCheckPhoto = (RelativeLayout) itemView.findViewById(R.id.rl_item_check_photo);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }

        public void bindData(final ChooseFriendsItemBean bean, final int position) {
            // The bean object itself is changed; removing it and re-adding it at the same index
            // leaves the list's order and contents as they were. Because equals is used, a null
            // delUserId or addUserId matches no row.
            if (bean.userId.equals(delUserId)) {
                bean.isChecked = false;
                listItem.remove(position);
                listItem.add(position, bean);
            } else if (bean.userId.equals(addUserId)) {
                bean.isChecked = true;
                listItem.remove(position);
                listItem.add(position, bean);
            }
            // The icon is set on every bind because holders are recycled and would otherwise keep
            // the previous row's state.
            ivCheck.setImageResource(bean.isChecked ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
            ViewGroup.LayoutParams params = rlItemCheckPhoto.getLayoutParams();
            // while filtering, rows that match neither the name nor its spelling collapse to zero height
            if (TextUtils.isEmpty(searchContent) || isHideSearch) {
                // Rows are hidden by shrinking them from a fixed 50dp to zero height rather than
                // removing them, so positions in listItem stay aligned with adapter positions.
                params.height = ScreenUtils.dp2px(50);
            } else {
                // String.contains is case-sensitive, so with searchContent "an" the raw-name test
                // keeps a row named "Dan" but fails for "DAN".
                if (bean.name.contains(searchContent) || CharTypeUtils.converterToSpell(bean.name).contains(searchContent)) {
                    params.height = ScreenUtils.dp2px(50);
                } else {
                    params.height = 0;
                }
            }
            rlItemCheckPhoto.setLayoutParams(params);

            // A new listener is attached on each bind so that it closes over the current bean and
            // position of a recycled holder.
            rlItemCheckPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the bean's flag and updates only this row's icon without
                    // notifying the adapter, then tells the listener the new state.
                    isChecked = !bean.isChecked;
                    bean.isChecked = isChecked;
                    listItem.remove(position);
                    listItem.add(position, bean);
                    ivCheck.setImageResource(bean.isChecked ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
                    if (checkListener != null) {
                        checkListener.onChecked(bean, isChecked);
                    }

                }
            });
            // fit() makes Picasso scale the image to the avatar view's measured size.
            Picasso.with(context).load(bean.avatarLink).fit().into(rivAvatar);
            tvNickName.setText(bean.name);
        }
    }

    public class ItemTitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvFirstLetter;
        private final LinearLayout llBottomLetter;

        public ItemTitleHolder(View itemView) {
            super(itemView);
            llBottomLetter = (LinearLayout) itemView.findViewById(R.id.ll_item_top);
            tvFirstLetter = (TextView) itemView.findViewById(R.id.tv_first_letter);
        }

        public void bindData(String letter) {
            // Headings are dropped while a filter is active, which is the same condition under
            // which friend rows collapse; otherwise the letter text is set.
            if (!isHideSearch && !TextUtils.isEmpty(searchContent)) {
                llBottomLetter.setVisibility(View.GONE);
            } else {
                llBottomLetter.setVisibility(View.VISIBLE);
                tvFirstLetter.setText(letter);
            }
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItemBottom;
        private final TextView tvSearchIntro;

        public BottomHolder(View itemView) {
            super(itemView);
            llItemBottom = (LinearLayout) itemView.findViewById(R.id.ll_item_choose_friends_bottom);
            tvSearchIntro = (TextView) itemView.findViewById(R.id.tv_searchContent);
        }

        public void bindData() {
            // The row is visible exactly when search is not hidden. On each bind the listener
            // receives its text view, and a tap asks the listener to start a network search.
            llItemBottom.setVisibility(isHideSearch ? View.GONE : View.VISIBLE);
            if (llItemBottom.getVisibility() == View.VISIBLE) {
                if (checkListener != null) {
                    checkListener.setSearchText(tvSearchIntro);
                }
                llItemBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkListener != null) {
                            checkListener.startNetSearch();
                        }
                    }
                });
            }
        }
    }

    public void setOnCheckedListener(OnCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Implemented by the screen that owns the adapter; each call is skipped while no listener is
     * set.
     */
    public interface OnCheckedListener {
        void onChecked(ChooseFriendsItemBean bean, boolean isChecked);

        void setSearchText(TextView textView);

        void startNetSearch();
    }
}
