/*
 * Turns a NewPrivacyMsgBean's message list into RecyclerView rows. setData swaps in a whole page,
 * addData appends a further page to the same list, and each row reads its fields from the bean by
 * position when bound. Tapping a row hands that message's link to UriDispatcher.
 */
package com.jalrodex.xiaopa.business.menu.msg.newprivacymsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class NewPrivacyMsgAdapter extends RecyclerView.Adapter<NewPrivacyMsgAdapter.ItemHolder> {

    /**
     * Holds the current page and is null until the first page arrives; while it is null the list
     * has no rows.
     */
    private NewPrivacyMsgBean bean;
    private Context context;

    public NewPrivacyMsgAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewPrivacyMsgBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(NewPrivacyMsgBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_privacymsg_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Bound positions index into this same list, so the row count and bindData stay in step.
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvNickName;
        private final TextView tvMsg;
        private final TextView tvFlag;
        private final TextView tvMsgNum;
        private final TextView tvTime;

        public ItemHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
            tvFlag = (TextView) itemView.findViewById(R.id.tv_flag);
            tvMsgNum = (TextView) itemView.findViewById(R.id.tv_msgnum);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void bindData(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is captured when the row is bound, so the link is read from
                    // whatever item sits at that index when the tap happens.
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });

            // Holders are reused and may still show another row's avatar, so an empty URL
            // explicitly resets the image to the default drawable.
            if (!TextUtils.isEmpty(bean.getList().get(position).getAvatar())) {
                Picasso.with(context).load(bean.getList().get(position).getAvatar()).centerCrop().fit().into(ivAvatar);
            } else {
                ivAvatar.setImageResource(R.drawable.ic_avatar);
            }

            tvNickName.setText(bean.getList().get(position).getName());
            tvMsg.setText(bean.getList().get(position).getContent());
            // The count arrives as a string and is parsed to choose the badge: "3" shows a badge
            // reading 3, and "0" hides it. The else branch matters because a reused holder may
            // still carry a visible badge from another row.
            if (Integer.parseInt(bean.getList().get(position).getCount()) > 0) {
                tvMsgNum.setVisibility(View.VISIBLE);
                tvMsgNum.setText(bean.getList().get(position).getCount());
            } else {
                tvMsgNum.setVisibility(View.GONE);
            }
            tvTime.setText(bean.getList().get(position).getTime());
        }
    }
}
