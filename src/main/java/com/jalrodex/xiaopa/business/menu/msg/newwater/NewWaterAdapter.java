/*
 * Turns a NewWaterBean's item list into RecyclerView rows. setData swaps in a whole page, addData
 * appends a further page to the same list, and onBindViewHolder hands each row its ListBean. A row
 * shows avatar, cover, name, time and amount, and has two tap targets. Tapping the item opens its
 * alink and tapping the avatar opens its user link, both through UriDispatcher.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class NewWaterAdapter extends RecyclerView.Adapter<NewWaterAdapter.ItemHolder> {

    private NewWaterBean bean;
    private Context context;

    public NewWaterAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewWaterBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(NewWaterBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_water, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item is looked up once here and passed down, so the click listeners capture the item
        // itself rather than a position.
        NewWaterBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A missing bean and a bean whose list is null both count as zero rows, so nothing is
        // bound before the first page arrives.
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCover;
        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvTime;
        private final TextView tvWaterCount;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvWaterCount = (TextView) itemView.findViewById(R.id.tv_watercount);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

        public void bindData(final NewWaterBean.ListBean itemBean) {
            // An empty URL is turned into null because Picasso throws on an empty path but accepts
            // null as meaning no image. With null, no download starts for this view, and a reused
            // row does not go on loading the previous picture.
            Picasso.with(context).load(TextUtils.isEmpty(itemBean.getAvatar()) ? null : itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            Picasso.with(context).load(TextUtils.isEmpty(itemBean.getCover()) ? null : itemBean.getCover()).centerCrop().fit().into(ivCover);
            tvName.setText(itemBean.getName());
            tvTime.setText(itemBean.getTime());
            // The amount is shown with a fixed unit label appended; for example, an amount of 12
            // displays as 12 followed by that label.
            tvWaterCount.setText(itemBean.getAmount() + "水滴");
            // Listeners are set again on every bind, so a reused holder opens the links of the
            // item it now shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getUserLink());
                }
            });
        }
    }

}
