/*
 * Renders the server's matched-contacts reply, one row per ListBean. Each row shows the avatar,
 * the app nickname, the contact's own name in parentheses and a follow button. setData swaps in
 * the whole bean and redraws every row. Tapping a row opens the user's link through UriDispatcher.
 * Tapping the follow button goes to the single listener the activity registers, passing the row's
 * current follow status and user id.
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

public class PhoneContactsAdapter extends RecyclerView.Adapter<PhoneContactsAdapter.ItemHolder> {
    private Context context;
    /**
     * Null until the first setData; while it is null getItemCount returns 0 and no rows show.
     */
    private PhoneContactsBean bean;
    private PhoneContactsAdapter.OnAttenItemClickListener listener;

    public PhoneContactsAdapter(Context context) {
        this.context = context;
    }

    //设置数据
    public void setData(PhoneContactsBean bean) {
        this.bean = bean;
        // Redraws every row, because a new reply can change both the row count and any row's
        // status.
        notifyDataSetChanged();
    }

    @Override
    public PhoneContactsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Position maps straight to the list index, since this list has no header rows.
        PhoneContactsBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final ImageView ivArraow;
        private final TextView tvAttention;
        private final TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_NickName);
            tvName = (TextView) itemView.findViewById(R.id.tv_Name);
            ivArraow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
        }

        /**
         * Runs on every bind, so both click listeners are replaced whenever a holder is reused and
         * always refer to the row now shown.
         */
        public void bindData(PhoneContactsBean.ListBean itemBean) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            Picasso.with(context)
                    .load(itemBean.getAvatar())
                    .fit()
                    .into(rivAvatar);
            tvNickName.setText(itemBean.getName());//联系人昵称
            // The phone-book name is wrapped in parentheses, e.g. Ann shows as (Ann).
            tvName.setText("(" + itemBean.getContactName() + ")");//联系人后面的“（）”里面加
            // Status 0 hides the button. Status 2 shows the followed label, and any other non-zero
            // status shows the follow label.
            tvAttention.setVisibility(itemBean.getFollowStatus() != 0 ? View.VISIBLE : View.GONE);
            tvAttention.setText(itemBean.getFollowStatus() == 2 ? "已关注" : "关注+");
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the status as it was when the row was bound; the activity maps 2 to
                    // unfollow and 1 to follow.
                    listener.onAttention(itemBean.getFollowStatus(), itemBean.getUserId());
                }
            });
        }
    }

    public void setOnAttentionItemClickListener(PhoneContactsAdapter.OnAttenItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives follow-button taps; fellowStatus is the row's status before the tap.
     */
    public interface OnAttenItemClickListener {
        void onAttention(int fellowStatus, String userId);
    }
}
