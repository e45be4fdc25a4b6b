/*
 * Renders NewATBean entries as a RecyclerView list with one extra footer row at the end. The
 * adapter keeps a single bean whose list grows as pages are appended, and item rows read that list
 * by position. The footer row's click is forwarded to the OnCheckListener set by the activity.
 * Item taps and avatar taps each hand a link from the entry to UriDispatcher.
 */
package com.jalrodex.xiaopa.business.menu.msg.newat;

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

public class NewATAdapter extends RecyclerView.Adapter{

    public static final int VIEW_TYPE_ITEM=0;
    public static final int VIEW_TYPE_Bottom=1;
    private Context context;
    /**
     * Null until the first setData or addData. After addData it is still the bean from setData, so
     * only its list grows while isIsEnd and the other fields keep that bean's values.
     */
    private NewATBean bean;
    /**
     * Read only by the footer row when it binds, and set through hideBottom.
     */
    private boolean isBottomGone=false;
    private OnCheckListener listener;

    public NewATAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewATBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing. With no bean yet it falls back to setData, so the first page
     * can arrive through either method.
     */
    public void addData(NewATBean bean) {
        if (this.bean == null) {
            setData(bean);
            return;
        }
        // Mutates the list owned by the kept bean, so the page beans do not stay separate.
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        if (viewType == VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newleftmsg_item, parent, false);
            holder=new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newleftmsg_bottom, parent, false);
            holder=new BottomHolder(itemView);
        }
        return holder;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer, so this is how the new
     * visibility reaches the footer.
     */
    public void hideBottom(boolean isBottomGone){
        this.isBottomGone=isBottomGone;
        notifyDataSetChanged();
    }

    // The last position holds the "load more" footer.
    @Override
    public int getItemViewType(int position) {
        // With three entries getItemCount is 4, so positions 0 to 2 are items and position 3 is
        // the footer. An empty list yields only the footer at position 0.
        return position==getItemCount()-1 ? VIEW_TYPE_Bottom:VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides the cast, so this check must agree with onCreateViewHolder for the
        // same position.
        if (getItemViewType(position) == VIEW_TYPE_ITEM){
            ((ItemHolder) holder).bindData(position);
        } else {
            ((BottomHolder)holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row. With no bean nothing is shown, not even the footer.
        return bean==null ? 0 : bean.getList().size()+1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RoundedImageView rivAvatar;
        private final TextView tvContent;
        private final TextView tvDateTime;
        private final ImageView ivPhoto;
        private final TextView tvDesc;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar=itemView.findViewById(R.id.iv_avatar);
            tvContent=itemView.findViewById(R.id.tv_family_member_name);
            tvDateTime=itemView.findViewById(R.id.tv_datetime);
            tvDesc=itemView.findViewById(R.id.tv_msg);
            ivPhoto=itemView.findViewById(R.id.iv_photo);
        }

        /**
         * position indexes bean.getList() directly. This works because items fill positions 0 to
         * size-1 ahead of the footer.
         */
        public void bindData(int position){
            // The avatar is requested from Picasso only when the entry has a non-empty avatar
            // string.
            if (!TextUtils.isEmpty(bean.getList().get(position).getAvatar())) {
                Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            }
            tvContent.setText(bean.getList().get(position).getContent());
            tvDesc.setText(bean.getList().get(position).getDesc());
            tvDateTime.setText(bean.getList().get(position).getTime());
            String img = bean.getList().get(position).getImg();
            // An empty path is turned into null because Picasso rejects empty strings, and with
            // null it starts no request.
            Picasso.with(context).load(TextUtils.isEmpty(img) ? null : img).
                    centerCrop().fit().into(ivPhoto);
            // Listeners are set on every bind and replace those from the row's previous use, so
            // taps follow the entry now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row opens the entry's link through UriDispatcher, while the avatar
                    // below opens the user link.
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getLink());
                }
            });
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder{

        private final LinearLayout llLeftMsgBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llLeftMsgBottom=itemView.findViewById(R.id.ll_newleftmsg_bottom);
            // Set once when the holder is created. The listener field is read at click time, so a
            // listener set later still applies, and with none set a tap does nothing.
            llLeftMsgBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.checkMore();
                    }
                }
            });
        }

        public void bindData(int position){
            // GONE rather than INVISIBLE, so the hidden footer takes no space in the list.
            llLeftMsgBottom.setVisibility(isBottomGone ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }
}
