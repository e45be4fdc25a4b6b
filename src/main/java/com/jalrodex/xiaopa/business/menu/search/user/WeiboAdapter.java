/*
 * Shows searched users in a RecyclerView, one row per entry in a PhoneContactsBean's list. The
 * bean passed to setData is the only data source, and the adapter and its row holders share it;
 * until one is set the list is empty. Each row shows the avatar, the name and the contact name.
 * Tapping the row opens the entry's link, and tapping the follow box hands the entry's status and
 * user id to the registered listener.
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

public class WeiboAdapter extends RecyclerView.Adapter<WeiboAdapter.ItemHolder> {

    private Context context;
    /**
     * Current result set; it is null until setData is called, and getItemCount then reports zero
     * rows.
     */
    private PhoneContactsBean bean;
    private OnAttenItemClickListener listener;

    public WeiboAdapter(Context context) {
        this.context = context;
    }

    public void setData(PhoneContactsBean bean) {
        // Replaces the data rather than appending to it, then rebinds every visible row.
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only reached when getItemCount is positive, so bean is non-null here.
        PhoneContactsBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return null == bean ? 0 : bean.getList().size();
    }

    /**
     * The listener is called with the row's follow status and user id when its follow box is
     * tapped.
     */
    public void setOnAttentionItemClickListener(OnAttenItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final TextView tvName;
        private final ImageView ivArraow;
        private final TextView tvAttention;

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
         * Runs on every bind, so both click listeners are re-created each time and capture the
         * item the row now shows, never a previous one from before recycling.
         */
        public void bindData(final PhoneContactsBean.ListBean itemBean) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before routing.
                    VdsAgent.onClick(this, v);
                    // The item's link goes to the shared UriDispatcher together with this
                    // adapter's context.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });

            // fit() scales the image to the avatar view's measured size.
            Picasso.with(context)
                    .load(itemBean.getAvatar())
                    .fit()
                    .into(rivAvatar);
            tvNickName.setText(itemBean.getName());
            // The contact name is wrapped in parentheses, e.g. Ann shows as (Ann).
            tvName.setText("(" + itemBean.getContactName() + ")");
            // A status of 0 hides the follow box; any other value shows it.
            tvAttention.setVisibility(itemBean.getFollowStatus() != 0 ? View.VISIBLE : View.GONE);
            // Status 2 gets one label, and every other visible status gets the other.
            tvAttention.setText(itemBean.getFollowStatus() == 2 ? "已关注" : "关注+");
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status and user id are read from the item at tap time; the listener's
                    // owner decides what request to send.
                    listener.onAttention(itemBean.getFollowStatus(), itemBean.getUserId());
                }
            });
        }
    }

    public interface OnAttenItemClickListener {
        void onAttention(int followStatus, String userId);
    }
}
