/*
 * Binds VideoInfo rows (cover, display name, formatted size) into the picker list and turns a tap
 * into the selection result. Tapping a row posts a ChooseUploadVideoSucEvent on the default
 * EventBus with that row's path and cover, then finishes the hosting screen, so the context given
 * to the constructor must be an Activity. setData replaces the whole list, which stays null until
 * then.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import android.app.Activity;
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
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.MemoryUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseVideoAdapter extends RecyclerView.Adapter<ChooseVideoAdapter.ItemHolder> {

    /**
     * Null until setData runs; the caller's list is stored as given, with no copy.
     */
    private List<VideoInfo> datas;
    /**
     * Used to inflate rows and, in the click handler, cast to Activity to close the screen.
     */
    public Context context;

    public ChooseVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VideoInfo> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_choosevideo,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only reached for positions below getItemCount, so datas is non-null here.
        final VideoInfo  itemBean = datas.get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before data arrives.
        return datas==null?0:datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivCover;
        private final TextView tvFileName;
        private final TextView tvDate;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvFileName= (TextView) itemView.findViewById(R.id.tv_file_name);
            tvDate = (TextView)itemView.findViewById(R.id.tv_date);
        }

        public void bindData(final VideoInfo itemBean) {
            ivCover.setImageBitmap(itemBean.coverImg);
            tvFileName.setText(itemBean.displayName);
            // The date view shows the file size, which MemoryUtils formats from the string
            // fileSize.
            tvDate.setText(MemoryUtils.getFormatMem(itemBean.fileSize));
            // A new listener is set on every bind, so a recycled holder reports the row it shows
            // now and not the one it showed before.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Subscribers get the chosen path and cover before this screen finishes; the
                    // event holds the same bitmap object as the row.
                    EventBus.getDefault().post(new ChooseUploadVideoSucEvent(itemBean.filePath,itemBean.coverImg));
                    ((Activity)context).finish();
                }
            });
        }
    }
}
