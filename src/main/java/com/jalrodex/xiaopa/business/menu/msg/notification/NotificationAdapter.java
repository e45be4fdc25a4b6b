/*
 * Binds a NotificationBean's notifies list to a RecyclerView, with one row per entry and no
 * footer. setData replaces the bean and addData appends a later page's entries to it; both redraw
 * with notifyDataSetChanged. Each row shows the entry's avatar, publisher, time and content, and a
 * flag view for unread entries. Tapping a row dispatches the entry's link through UriDispatcher.
 */
package com.jalrodex.xiaopa.business.menu.msg.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemHolder> {

    private Context context;
    private NotificationBean bean;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setData(NotificationBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(NotificationBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Grows the current bean's list in place, so later pages add to the first page's object.
        bean.getNotifies().addAll(newBean.getNotifies());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notification_item, parent, false);

        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // No bean gives 0 rows; otherwise exactly one row per notify entry.
        return bean == null ? 0 : bean.getNotifies().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llNotification;
        private final RoundedImageView rivAvatar;
        private final TextView tvRole;
        private final TextView tvDateTime;
        private final View vFlag;
        private final TextView tvMsg;

        public ItemHolder(View itemView) {
            super(itemView);
            llNotification = (LinearLayout) itemView.findViewById(R.id.ll_notification);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            vFlag = itemView.findViewById(R.id.v_flag);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

        public void bindData(int position) {
            // An empty avatar skips Picasso altogether, leaving the image view as it was.
            if (!TextUtils.isEmpty(bean.getNotifies().get(position).getAvatar())) {
                Picasso.with(context)
                        .load(bean.getNotifies().get(position).getAvatar())
                        .fit()
                        .into(rivAvatar);
            }

            tvRole.setText(bean.getNotifies().get(position).getPublisher());
            tvDateTime.setText(bean.getNotifies().get(position).getTime());
            tvMsg.setText(bean.getNotifies().get(position).getContent());
            // GONE rather than INVISIBLE, so the flag takes no space in read rows.
            vFlag.setVisibility(bean.getNotifies().get(position).isUnread() ? View.VISIBLE : View.GONE);
            // Replaced on every bind; it captures this bind's position and reads the entry's link
            // from the shared bean at click time.
            llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, bean.getNotifies().get(position).getLink());
                }
            });
        }
    }
}
