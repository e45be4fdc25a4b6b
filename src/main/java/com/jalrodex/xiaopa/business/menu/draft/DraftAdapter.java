/*
 * Shows the drafts of the current user that are not flagged showHome. setDatas refilters the given
 * list into the adapter's own list and redraws. Each row binds the cover image, the first part of
 * the time and a status-dependent release button. Its three click targets (button, whole row,
 * cover) are routed to an OnClickChildListener that the activity sets.
 */
package com.jalrodex.xiaopa.business.menu.draft;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    private Context context;
    /**
     * Owned by the adapter and refilled in place by setDatas, so later changes to a caller's list
     * do not reach the rows.
     */
    private List<DraftListBean.DraftBean> datas;
    private OnClickChildListener onClickChildListener;

    public DraftAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps only beans whose userId equals the current user and whose showHome flag is false. An
     * empty input leaves the list empty. Every call replaces the previous contents and redraws all
     * rows.
     */
    public void setDatas(List<DraftListBean.DraftBean> draftBeanList) {
        datas.clear();
        for (DraftListBean.DraftBean draftBean : draftBeanList) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId())) {
                if (!draftBean.isShowHome()) {
                    datas.add(draftBean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false);
        return new DraftHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DraftHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvTime;
        private TextView tvRelease;
        private FrameLayout flCover;

        public DraftHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRelease = itemView.findViewById(R.id.tv_release);
            flCover = itemView.findViewById(R.id.fl_cover);
        }

        /**
         * Listeners are set again on every bind and capture this bean, so a recycled holder never
         * reports the draft it showed before.
         */
        public void onBind(final DraftListBean.DraftBean bean) {
            try {
                // Any failure loading the cover is printed and ignored, and the row still binds
                // without an image.
                Picasso.with(context).load(new File(bean.getCoverPath())).into(ivCover);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps the first 16 characters of the time string. Any time stored for a draft must
            // be at least that long, or this throws.
            tvTime.setText(bean.getTime().substring(0, 16));
            tvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each callback is skipped when no listener has been set.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickRelease(bean);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean);
                    }
                }
            });
            // The release button is enabled only for UPLOAD_FAIL (4) and RELEASE_FAIL (6), the
            // failed states that can be republished.
            if (bean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_FAIL
                    || bean.getTaskStatus() == DraftListBean.DraftBean.RELEASE_FAIL) {
                tvRelease.setEnabled(true);
                tvRelease.setBackgroundResource(R.drawable.bg_text_btn_theme);
                tvRelease.setTextColor(context.getResources().getColor(R.color.color_common_text));
                tvRelease.setText("发布");
            } else {
                tvRelease.setEnabled(false);
                tvRelease.setBackgroundResource(R.drawable.bg_text_btn_gray);
                tvRelease.setTextColor(context.getResources().getColor(R.color.color_common_desc));
                // UPLOADING_NOW gets the in-progress label, UPLOAD_WAIT and UPLOAD_SUCCESS share
                // the waiting label, and every other status, including 0 and UNKNOWN, gets the
                // "other" label.
                if (bean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                    tvRelease.setText("发布中");
                } else if (bean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_WAIT || bean.getTaskStatus() == DraftListBean.DraftBean.UPLOAD_SUCCESS) {
                    tvRelease.setText("等待中");
                } else {
                    tvRelease.setText("其它");
                }
            }
            // The cover frame goes to onClickCover, which previews the video directly. A tap
            // elsewhere on the row goes to onClickItem and the manage dialog.
            flCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCover(bean);
                    }
                }
            });
        }
    }

    /**
     * Implemented by DraftActivity. The callbacks are release, the row's manage dialog and a
     * direct cover preview.
     */
    public interface OnClickChildListener {
        void onClickRelease(DraftListBean.DraftBean bean);

        void onClickItem(DraftListBean.DraftBean bean);

        void onClickCover(DraftListBean.DraftBean bean);
    }
}
