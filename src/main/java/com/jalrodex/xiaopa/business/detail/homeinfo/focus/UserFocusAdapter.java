/*
 * Binds a UserFocusBean's users list to rows showing avatar, name and id, with an unfollow button
 * on each row. A tap on the avatar opens the user's link. The whole bean is kept rather than only
 * the list, because each row reads the bean-level isSelf flag to decide whether the unfollow
 * button shows. setData replaces the bean and redraws every row. An unfollow tap goes up through
 * OnCancelFellowListener with that row's user id.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.focus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class UserFocusAdapter extends RecyclerView.Adapter<UserFocusAdapter.ItemHolder> {
    private Context context;
    private UserFocusBean bean;
    private OnCancelFellowListener listener;

    public UserFocusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the list, since getItemCount then returns 0.
     */
    public void setData(UserFocusBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_userfocus, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so bean is non-null here.
        final UserFocusBean.UsersBean itemBean = bean.getUsers().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getUsers().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvId;
        private final TextView tvCancelAttention;

        public ItemHolder(View itemView) {
            super(itemView);

            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvId = itemView.findViewById(R.id.tv_id);
            tvCancelAttention = itemView.findViewById(R.id.tv_cancel_attention);
        }

        public void bindData(final UserFocusBean.UsersBean itemBean) {
            // INVISIBLE rather than GONE keeps the button's layout space on lists that are not the
            // viewer's own.
            if (bean.getIsSelf() == 1) {
                tvCancelAttention.setVisibility(View.VISIBLE);
            } else {
                tvCancelAttention.setVisibility(View.INVISIBLE);
            }

            // Picasso needs fit or a resize before centerCrop; fit sizes the image to rivAvatar.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            tvName.setText(itemBean.getName());
            tvId.setText(itemBean.getUserId());

            // Listeners are set again on each bind, so a recycled holder uses the current itemBean
            // rather than the one it first showed.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // VdsAgent.onClick reports the click to the instrumentation agent before the
                    // app handles it.
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            tvCancelAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no listener set, the tap does nothing.
                    if (listener != null) {
                        listener.onCancelFellow(itemBean.getUserId());
                    }
                }
            });
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setOnCancelFellowListener(OnCancelFellowListener listener) {
        this.listener = listener;
    }

    public interface OnCancelFellowListener {//取消关注某个用户被触发
        void onCancelFellow(String userId);//被取消关注用户的id
    }
}
