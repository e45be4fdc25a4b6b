/*
 * Shows one row per user in the current search result and reports the tapped user through
 * OnCheckFinishListener. The adapter holds the whole result object: setData swaps it for a new
 * search, addData appends a later page's users to its list, and each bind reads the row's user
 * from that list by position.
 */
package com.jalrodex.xiaopa.business.release.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.xiaopa.R;

public class SearchNetFriendsAdapter extends RecyclerView.Adapter<SearchNetFriendsAdapter.ItemHolder> {

    private Context context;
    /**
     * Null until the first page arrives, which keeps the list empty; addData grows its list in
     * place.
     */
    private SearchNetFriendsBean bean;
    private OnCheckFinishListener listener;

    public SearchNetFriendsAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchNetFriendsBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(SearchNetFriendsBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // The current bean keeps its other fields and only its list grows; for example, 20 rows
        // plus a page of 20 gives 40 rows after the full refresh.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_net_friends, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the held bean's list, so rows appended by addData appear after the
        // notify.
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final RelativeLayout rlSearchFriends;

        public ItemHolder(View itemView) {
            super(itemView);

            rlSearchFriends = (RelativeLayout) itemView.findViewById(R.id.rl_searchfriends);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
        }

        public void bindData(final int position) {
            // Each bind reads the name and avatar from the list at this position; fit() scales the
            // avatar to the image view's size.
            Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            tvNickName.setText(bean.getList().get(position).getName());
            // The listener is re-attached on each bind so a recycled holder reports the user now
            // at its position; nothing happens if no listener is set.
            rlSearchFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFinish(bean.getList().get(position));
                    }
                }
            });
        }
    }

    public interface OnCheckFinishListener {
        void onFinish(SearchNetFriendsBean.ListBean userBean);
    }

    public void setOnCheckFinishListener(OnCheckFinishListener listener) {
        this.listener = listener;
    }
}
