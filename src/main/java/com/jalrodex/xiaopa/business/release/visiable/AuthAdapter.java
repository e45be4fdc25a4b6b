/*
 * Renders the visibility options as rows with a name and a check box, and checks each row whose id
 * equals the stored authId. setData swaps in the options and the chosen id together, then redraws.
 * A tap on either the row or its check box is forwarded to the OnClickItemViewListener with that
 * row's title and id; the adapter moves a check only when setData is called again.
 */
package com.jalrodex.xiaopa.business.release.visiable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.xiaopa.R;

import java.util.ArrayList;
import java.util.List;

public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.ItemHolder> {

    /**
     * Created once and refilled in place by setData, so it is never null and getItemCount needs no
     * check.
     */
    private List<AuthBean.VisibleBean> datas;
    private Context context;
    /**
     * Id of the chosen option; each row's id is compared with it during binding.
     */
    private int authId ;
    private OnClickItemViewListener onClickItemViewListener;

    public AuthAdapter(Context context,OnClickItemViewListener onClickItemViewListener) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.onClickItemViewListener = onClickItemViewListener;
    }

    /**
     * authBean and its visible list must be non-null, because addAll reads the list directly.
     */
    public void setData(AuthBean authBean,int authId) {
        this.datas.clear();
        this.datas.addAll(authBean.getVisible());
        this.authId = authId;
        // A full redraw is needed because a new authId can move the check to any row.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_auth,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private AppCompatCheckBox checkBox;
        public ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_auth_name);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox_auth);
        }


        public void onBind(final AuthBean.VisibleBean bean){
            tvName.setText(bean.getTitle());
            // Reset first because holders are recycled; without this a reused row could keep an
            // old check.
            checkBox.setChecked(false);
            if(bean.getId() == authId){
                checkBox.setChecked(true);
            }
            // A clickable check box takes its own taps, so it needs the same listener as the row
            // to report them; the box also toggles itself, and only a later setData restores the
            // real state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no listener, a tap only toggles the box itself.
                    if(onClickItemViewListener!=null){
                        onClickItemViewListener.onClickItemView(bean.getTitle(),bean.getId());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(onClickItemViewListener!=null){
                        onClickItemViewListener.onClickItemView(bean.getTitle(),bean.getId());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped option's title and id.
     */
    public interface OnClickItemViewListener{
         void onClickItemView(String title,int id);
    };
}
