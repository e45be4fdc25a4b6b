/*
 * Binds a UserFocusBean's users list to rows showing avatar, name, id and an unfollow button. The
 * whole bean is kept because its isSelf flag decides, for every row, whether the unfollow button
 * shows. Taps on the avatar open the user's link through UriDispatcher. Taps on the button go to
 * the listener set by the activity.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.focus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class UserFocusAdapter extends RecyclerView.Adapter<UserFocusAdapter.ItemHolder> {
    private UserFocusBean bean;
    private Context context;
    private OnCancelFellowListener listener;


    public UserFocusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole bean and redraws every row; there is no partial update.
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
        // bean is non-null here because getItemCount returns 0 until setData supplies one.
        UserFocusBean.UsersBean itemBean = bean.getUsers().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A null bean, before the first load, gives an empty list.
        return bean == null ? 0 : bean.getUsers().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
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

        public void bindData(final UserFocusBean.UsersBean itemBean) {
            if (bean.getIsSelf() == 1) {
                tvCancelAttention.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // button shows.
                tvCancelAttention.setVisibility(View.INVISIBLE);
            }
            // fit scales the image to the view's measured size, and centerCrop fills that size
            // while cropping the overflow.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);

            tvName.setText(itemBean.getName());
            tvId.setText(itemBean.getUserId());
            // Click listeners are set again on every bind because holders are reused for other
            // rows, and the closures must capture the current itemBean.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            tvCancelAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the button do nothing.
                    if (listener != null) {
                        listener.onCancelFellow(itemBean.getUserId());
                    }
                }
            });
        }
    }

    public void setOnCancelFellowListener(OnCancelFellowListener listener) {
        this.listener = listener;
    }

    public interface OnCancelFellowListener {
        void onCancelFellow(String userId);
    }
}
