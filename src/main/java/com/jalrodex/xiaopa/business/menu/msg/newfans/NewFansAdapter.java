/*
 * Binds a NewFansBean list to a RecyclerView as one row per entry plus a trailing footer row.
 * setData replaces the held bean and addData appends a later page's entries into its list; both
 * rebind everything through notifyDataSetChanged. Each row shows the avatar, name, time and a
 * content label. Tapping the label reports the entry's user id to the attention listener, and
 * tapping the row dispatches the entry's link. Tapping the footer calls the check listener; the
 * footer shows only while the bean is not at its end and the last change was a full replace.
 */
package com.jalrodex.xiaopa.business.menu.msg.newfans;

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
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

public class NewFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NewFansBean bean;
    private Context context;
    private OnCheckListener listener;
    private onAttentionListener attentionListener;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_BOTTOM = 1;
    private boolean isBottomGone = false;
    /**
     * True after setData and false after an append, so the footer disappears once any page has
     * been appended.
     */
    private boolean isRefresh = true;

    /**
     * User id captured when the adapter is built; rows compare it with the current configured id
     * on every bind.
     */
    private String userId;

    public NewFansAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void setData(NewFansBean bean) {
        this.bean = bean;
        isRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held bean's own list, so the first bean object grows across pages; with no
     * bean yet, the new one simply becomes the data.
     */
    public void addData(NewFansBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        isRefresh = false;
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public void hideBottom(boolean isBottomGone) {
        this.isBottomGone = isBottomGone;
        notifyDataSetChanged();
    }

    /**
     * Example: with three entries the count is 4, so positions 0 to 2 are items and position 3 is
     * the footer; an empty list yields only the footer at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        // the last row is the "load more" footer
        return (position == getItemCount() - 1) ? VIEW_TYPE_BOTTOM : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newfans, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newfans_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((ItemHolder) holder).bindData(position);
        } else {
            ((BottomHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // No bean means no rows at all, not even the footer; otherwise one extra slot is reserved
        // for the footer.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivAvatar;
        private final TextView tvFamilyName;
        private final TextView tvDateTime;
        private final TextView tvAttention;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvFamilyName = (TextView) itemView.findViewById(R.id.tv_family_member_name);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
        }

        public void bindData(final int position) {
            // An empty avatar string is passed to Picasso as null rather than as an empty path.
            Picasso.with(context).load(TextUtils.isEmpty(bean.getList().get(position).getAvatar()) ? null : bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            tvFamilyName.setText(bean.getList().get(position).getName());
            tvDateTime.setText(bean.getList().get(position).getTime());
            tvAttention.setText(bean.getList().get(position).getContent());
            // The label is visible only when the id given at construction matches the current
            // configured user; INVISIBLE keeps its space in the layout.
            if (userId.equals(UserConfig.getUserId())) {
                tvAttention.setVisibility(View.VISIBLE);
            } else {
                tvAttention.setVisibility(View.INVISIBLE);
            }
            // The listener captures the position from this bind; every data change goes through
            // notifyDataSetChanged, which rebinds rows with their current positions.
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (attentionListener != null) {
                        attentionListener.onAttention(bean.getList().get(position).getUserId());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    System.out.println("link = " + bean.getList().get(position).getLink());
                    // Opens the entry's link through the app's URI dispatcher.
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llNewFansBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llNewFansBottom = (LinearLayout) itemView.findViewById(R.id.ll_newfans_bottom);
            // The footer listener is set once per holder and reads the check listener only at tap
            // time, so setOnCheckListener may be called after holders exist.
            llNewFansBottom.setOnClickListener(new View.OnClickListener() {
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
            // Example: after setData with isEnd false the footer shows; after any addData, or when
            // the bean marks the end, it is GONE.
            llNewFansBottom.setVisibility((!bean.isIsEnd() && isRefresh) ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Receives the user id of the entry whose label was tapped; NewFansActivity forwards it to the
     * presenter's follow request.
     */
    public interface onAttentionListener {
        void onAttention(String userId);

    }

    public void setOnAttentionListener(onAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }
}
