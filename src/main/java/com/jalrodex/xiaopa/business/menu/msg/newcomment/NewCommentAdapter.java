/*
 * Renders NewCommentBean entries as a RecyclerView list followed by one footer row. The adapter
 * keeps a single bean whose list grows as pages are appended. It records in isRefresh whether the
 * last change was a replacement or an append, and the footer reads that flag together with the
 * bean's isIsEnd to decide whether to show. Footer taps go to the OnCheckListener, and item and
 * avatar taps pass links from the entry to UriDispatcher.
 */
package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.OnCheckListener;

public class NewCommentAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_ITEM=0;
    public static final int VIEW_TYPE_BOTTOM=1;

    private Context context;
    private boolean isBottomGone=false;
    /**
     * Null until data arrives. addData keeps this bean, so the isIsEnd read by the footer comes
     * from the most recent setData, not from appended pages.
     */
    private NewCommentBean bean;
    private OnCheckListener listener;
    /**
     * True after setData and false after addData. The footer reads it to tell a fresh first page
     * from an appended one.
     */
    private boolean isRefresh=true;

    public NewCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewCommentBean bean){
        isRefresh=true;
        this.bean=bean;
        notifyDataSetChanged();
    }

    /**
     * Appends the new page's entries into the list owned by the current bean. With no bean yet it
     * behaves exactly as setData, including setting isRefresh to true.
     */
    public void addData(NewCommentBean bean){
        if (this.bean == null) {
            setData(bean);
            return;
        }
        isRefresh=false;
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    // The last position holds the "load more" footer.
    @Override
    public int getItemViewType(int position) {
        // For two entries the count is 3, so positions 0 and 1 are items and position 2 is the
        // footer.
        return position==getItemCount()-1 ? VIEW_TYPE_BOTTOM:VIEW_TYPE_ITEM;
    }

    public void hideBottomItem(boolean isBottomGone){
        this.isBottomGone=isBottomGone;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if (viewType==VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newcomment_item, parent, false);
            holder=new ItemHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newcomment_bottom, parent, false);
            holder=new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check must agree with onCreateViewHolder so each holder cast matches the holder
        // created for that position.
        if (getItemViewType(position)==VIEW_TYPE_ITEM){
            ((ItemHolder) holder).bindData(position);
        } else {
            ((BottomHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. A null bean shows nothing at all.
        return bean==null ? 0 : bean.getList().size()+1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private  final RoundedImageView rivAvatar;
        private final TextView tvDateTime;
        private final ImageView ivPhoto;
        private final TextView  tvDesc;
        private final TextView tvMsgContent;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar=itemView.findViewById(R.id.iv_avatar);
            tvDateTime=itemView.findViewById(R.id.tv_datetime);
            tvDesc=itemView.findViewById(R.id.tv_msg);
            ivPhoto=itemView.findViewById(R.id.iv_photo);
            tvMsgContent=itemView.findViewById(R.id.tv_msgContent);

        }

        /**
         * position indexes bean.getList() directly, because item rows come first and the footer is
         * always the last position.
         */
        public void bindData(int position){
            // Empty strings are turned into null before reaching Picasso, which rejects empty
            // paths. With null it starts no request.
            Picasso.with(context).load(TextUtils.isEmpty(bean.getList().get(position).getAvatar()) ? null : bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            Picasso.with(context).load(TextUtils.isEmpty(bean.getList().get(position).getImg()) ? null : bean.getList().get(position).getImg()).centerCrop().fit().into(ivPhoto);
            // Content fills tvDesc and the name fills tvMsgContent. The field names do not follow
            // the getters, so check this pairing before changing either.
            tvDesc.setText(bean.getList().get(position).getContent());
            tvMsgContent.setText(bean.getList().get(position).getName());
            tvDateTime.setText(bean.getList().get(position).getTime());
            // Listeners are replaced on every bind, so a recycled row opens the links of the entry
            // now bound to it.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row opens the entry's Alink, while the avatar above opens its user
                    // link.
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getAlink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder{

        private final LinearLayout llBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llBottom=itemView.findViewById(R.id.ll_newcomment_bottom);
            // Set once per holder. The listener field is read at click time, so a listener set
            // later still applies, and with none set a tap does nothing.
            llBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.checkMore();
                    }
                }
            });
        }

        public void bindData(int position){
            // Example: after setData with isIsEnd false the footer is VISIBLE, and after any
            // addData it turns GONE. If isIsEnd is true it is GONE either way.
            llBottom.setVisibility(bean.isIsEnd() ? View.GONE : (isRefresh ? View.VISIBLE : View.GONE));
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }


}
