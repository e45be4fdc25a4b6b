/*
 * Keeps a flat list of liker entries and binds each one to a row showing an avatar loaded with
 * Picasso and a name. Tapping a row passes that entry's link to UriDispatcher. setDatas replaces
 * the list with a page result, and addDatas appends one.
 */
package com.jalrodex.xiaopa.business.content.like;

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

import java.util.ArrayList;
import java.util.List;

public class FeedLikeAdapter extends RecyclerView.Adapter<FeedLikeAdapter.ItemHolder> {
    private Context context;
    /**
     * Assigned only in the constructor, so setDatas and addDatas always change this same list.
     */
    private List<FeedLikeBean.ListBean> datas;

    public FeedLikeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(FeedLikeBean feedLikeBean) {
        // The page's items are copied into this list; the bean's own list is not kept.
        datas.clear();
        datas.addAll(feedLikeBean.getList());
        notifyDataSetChanged();
    }

    public void addDatas(FeedLikeBean feedLikeBean) {
        datas.addAll(feedLikeBean.getList());
        // Redraws every row, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feed_like, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_feed_like_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_feed_like_name);
        }

        public void onBind(final FeedLikeBean.ListBean bean) {
            // An exception thrown while starting the image load is printed, so the name below is
            // still set.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(bean.getName());
            // The listener is replaced on every bind, so a recycled row dispatches the current
            // entry's link.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A failed dispatch is printed and the tap has no other effect.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
