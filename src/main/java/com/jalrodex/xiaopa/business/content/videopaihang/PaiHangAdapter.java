/*
 * Renders the rows of one PaiHangInfoBean's list. Each row shows the cover image, title and
 * amount, and a tap dispatches the item's alink through UriDispatcher. setData swaps in a new
 * bean, while addData appends another bean's rows to the one already held. Both methods refresh
 * the whole list. Row count and binding read the same list, so changes should go through these two
 * methods, which notify the RecyclerView.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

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
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class PaiHangAdapter extends RecyclerView.Adapter<PaiHangAdapter.ItemHolder> {

    private Context context;
    /**
     * Null until the first page arrives. getItemCount reports 0 until then, so onBindViewHolder
     * never reads it while it is null.
     */
    private PaiHangInfoBean bean;

    public PaiHangAdapter(Context context) {
        this.context = context;
    }

    public void setData(PaiHangInfoBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * If no page has been set yet, the new bean becomes the data. Later pages are appended
     * to the first bean's own list in place.
     */
    public void addData(PaiHangInfoBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Only newBean's list is kept and its other fields are dropped. The held list must accept
        // addAll.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_videopaihang,
                parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final PaiHangInfoBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llPaiHnagItem;
        private final ImageView ivAvatar;
        private final TextView tvVideoTitle;
        private final TextView tvWaterCount;

        public ItemHolder(View itemView) {
            super(itemView);
            llPaiHnagItem = (LinearLayout) itemView.findViewById(R.id.ll_paihang_item);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvVideoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
            tvWaterCount = (TextView) itemView.findViewById(R.id.tv_water_count);
        }

        public void bindData(final PaiHangInfoBean.ListBean itemBean) {
            // Set on every bind, so a recycled holder opens the link of the item it now shows
            // rather than a previous one.
            llPaiHnagItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, itemBean.getAlink());
                }
            });
            // The cover image goes into the avatar view. fit() waits until the view has a size and
            // then scales the image to it.
            Picasso.with(context).load(itemBean.getCover()).fit().into(ivAvatar);
            tvVideoTitle.setText(itemBean.getTitle());
            // Concatenating with an empty string makes the amount text, so setText always receives
            // a CharSequence; a bare int would be read as a string resource id.
            tvWaterCount.setText(itemBean.getAmount() + "");
        }
    }
}
