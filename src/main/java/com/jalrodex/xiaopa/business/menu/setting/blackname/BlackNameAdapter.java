/*
 * Binds the blocked-user list to RecyclerView rows that show avatar, name and user id, each with a
 * remove control. The adapter and its holders share the current BlackNameBean: setData replaces
 * it, addData appends a later page to its list, and each bind reads the row's entry by position.
 * Tapping remove passes that entry's user id to the OnRemoveListener, if one is set.
 */
package com.jalrodex.xiaopa.business.menu.setting.blackname;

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
import com.jalrodex.xiaopa.R;

public class BlackNameAdapter extends RecyclerView.Adapter<BlackNameAdapter.ItemHolder> {

    private Context context;
    private BlackNameBean bean;
    /**
     * Public, but set through setOnRemoveListener; while it is null, remove taps do nothing.
     */
    public OnRemoveListener listener;

    public BlackNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(
                R.layout.item_blackname, parent, false));
    }

    public void setData(BlackNameBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(BlackNameBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Grows the list held by the current bean itself; e.g. 20 rows plus a page of 20 gives
        // getItemCount 40.
        bean.getList().addAll(newBean.getList());
        // Rebinds every row rather than only the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return null == bean ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvFamilyName;
        private final TextView tvFamilyId;
        private final TextView tvRemoveMember;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvFamilyName = (TextView) itemView.findViewById(R.id.tv_familyName);
            tvFamilyId = (TextView) itemView.findViewById(R.id.tv_familyId);
            tvRemoveMember = (TextView) itemView.findViewById(R.id.tv_remove_family);
        }

        /**
         * Each bind reads the entry by index from the shared list, and the remove click looks up
         * the same index when tapped.
         */
        public void bindData(final int position) {

            Picasso.with(context)
                    .load(bean.getList().get(position).getAvatar())
                    .fit()
                    .into(rivAvatar);
            tvFamilyName.setText(bean.getList().get(position).getName());
            // The id line shows the entry's user id.
            tvFamilyId.setText(bean.getList().get(position).getUserId());
            tvRemoveMember.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (null != listener) {
                        listener.onRemove(bean.getList().get(position).getUserId());
                    }
                }
            });
        }
    }

    public interface OnRemoveListener {
        void onRemove(String userId);
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.listener = listener;
    }
}
