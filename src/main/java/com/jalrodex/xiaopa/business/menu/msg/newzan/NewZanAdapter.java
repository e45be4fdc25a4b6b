/*
 * Adapts a NewZanBean to a RecyclerView as one row per list entry plus one trailing bottom row.
 * setData replaces the bean and addData appends a page's list to it; both redraw everything with
 * notifyDataSetChanged. Entry rows load avatar and photo with Picasso and, on tap, dispatch the
 * entry's links through UriDispatcher. The bottom row, when visible, calls the OnCheckListener the
 * activity set, which requests the next page.
 */
package com.jalrodex.xiaopa.business.menu.msg.newzan;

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
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;

public class NewZanAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_BOTTOM = 1;
    private Context context;
    private NewZanBean bean;
    private boolean isBottomGone = false;
    private boolean isRefresh = true;
    private OnCheckListener listener;

    public NewZanAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewZanBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(NewZanBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Grows the list held by the current bean in place, so the first page's object keeps every
        // later page's entries.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public void hideBottom(boolean isBottomGone) {
        this.isBottomGone = isBottomGone;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newzan_item, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newzan_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the bottom row: with 3 entries the count is 4, so position 3
        // is the bottom and positions 0 to 2 are entries.
        return position == getItemCount() - 1 ? VIEW_TYPE_BOTTOM : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type rule, so each cast matches the holder built in
        // onCreateViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((ItemHolder) holder).bindData(position);
        } else {
            ((BottomHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // No bean gives 0 rows, so no bottom row shows before the first page; otherwise the
        // entries plus one.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvZan;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final TextView tvDateTime;
        private final ImageView ivPhoto;

        public ItemHolder(View itemView) {
            super(itemView);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

        public void bindData(int position) {
            // An empty string is turned into null because Picasso rejects an empty path but takes
            // null as no request, clearing the target instead.
            Picasso.with(context)
                    .load(TextUtils.isEmpty(bean.getList().get(position).getAvatar()) ? null : bean.getList().get(position).getAvatar())
                    .fit()
                    .into(rivAvatar);
            Picasso.with(context)
                    .load(TextUtils.isEmpty(bean.getList().get(position).getImg()) ? null : bean.getList().get(position).getImg())
                    .centerCrop()
                    .fit()
                    .into(ivPhoto);

            tvNickName.setText(bean.getList().get(position).getName());
            tvZan.setText(bean.getList().get(position).getContent());
            tvDateTime.setText(bean.getList().get(position).getTime());
            // Both listeners are replaced on every bind and capture this bind's position, reading
            // the entry from the shared bean at click time.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getAlink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llNewZanBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llNewZanBottom = (LinearLayout) itemView.findViewById(R.id.ll_newzan_bottom);
            // Attached once per holder rather than per bind; listener is read at click time, so
            // one set after the holder is built still works.
            llNewZanBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.checkMore();
                    }
                }
            });
        }

        public void bindData(int position) {
            // Hidden whenever the bean reports the end of the list; otherwise visibility follows
            // isRefresh.
            llNewZanBottom.setVisibility(bean.isIsEnd() ? View.GONE : isRefresh ? View.VISIBLE : View.GONE);
        }
    }
}
