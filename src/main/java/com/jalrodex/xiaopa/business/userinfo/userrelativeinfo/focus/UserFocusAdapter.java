/*
 * Renders the users in a UserFocusBean as rows with an avatar, name, id and unfollow button. The
 * adapter holds the whole bean, so the item count and each row come from its users list. The
 * bean's isSelf flag decides for every row whether unfollowing is offered. Avatar taps open the
 * row's link, and unfollow taps go to the listener set from outside.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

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

/**
 * desc: 用户关注列表适配器
 */

public class UserFocusAdapter extends RecyclerView.Adapter<UserFocusAdapter.ItemHolder> {
    private Context context;
    private UserFocusBean bean;
    private OnCancelFellowListener listener;

    public UserFocusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the bean and redraws every row; there is no incremental update.
     */
    public void setData(UserFocusBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_userfocus,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Assumes bean is set, which holds because getItemCount returns 0 until setData is called.
        final UserFocusBean.UsersBean itemBean = bean.getUsers().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getUsers().size();
    }

    /**
     * Non-static, so bindData can read the adapter's bean, context and listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvId;
        private final TextView tvCancelAttention;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            tvCancelAttention = (TextView) itemView.findViewById(R.id.tv_cancel_attention);
        }

        public void bindData(final UserFocusBean.UsersBean itemBean){
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // it shows.
            if (bean.getIsSelf() == 1){
                tvCancelAttention.setVisibility(View.VISIBLE);
            }else {
                tvCancelAttention.setVisibility(View.INVISIBLE);
            }
            // fit resizes the image to the view's measured size, and centerCrop fills that size by
            // cropping the overflow.
            Picasso.with(context)
                    .load(itemBean.getAvatar())
                    .centerCrop()
                    .fit()
                    .into(rivAvatar);
            tvName.setText(itemBean.getName());
            tvId.setText(itemBean.getUserId());
            // Listeners are set on every bind because holders are reused, and each closure
            // captures the row's current itemBean.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context,itemBean.getLink());
                }
            });
            tvCancelAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap made before setOnCancelFellowListener is called does nothing.
                    if (listener != null){
                        listener.onCancelFellow(itemBean.getUserId());
                    }
                }
            });
        }

    }

    public interface OnCancelFellowListener{
        void onCancelFellow(String userId);
    }
    public void setOnCancelFellowListener(OnCancelFellowListener listener){
        this.listener = listener;
    }
}
