/*
 * Backs the horizontal thumbnail strip: setData rebuilds a list of path-and-flag beans, and each
 * holder loads its image with Picasso and paints the selected one in the theme colour. A tap
 * reports the holder's position to the registered OnClickImgListener.
 */
package com.jalrodex.xiaopa.util.videoutils.select_cover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jalrodex.xiaopa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 选择封面Adapter
 */

public class SelectCoverAdapter extends RecyclerView.Adapter<SelectCoverAdapter.CoverImgHolder> {
    private Context context;
    /**
     * Holds one bean per image path, in the same order as the array passed to setData.
     */
    private List<CoverImgBean> datas;
    private OnClickImgListener onClickImgListener;

    public SelectCoverAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces all items and marks only index curPosition, so setData([a, b, c], 1) selects b and
     * an index outside the array selects none. The whole list is then redrawn.
     */
    public void setData(String[] imgPaths, int curPosition) {
        datas.clear();
        for (int i = 0; i < imgPaths.length; i++) {
            if (i == curPosition) {
                datas.add(new CoverImgBean(imgPaths[i], true));
            } else {
                datas.add(new CoverImgBean(imgPaths[i], false));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickImgListener(OnClickImgListener onClickImgListener) {
        this.onClickImgListener = onClickImgListener;
    }

    @Override
    public CoverImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_cover_img, parent, false);
        return new CoverImgHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoverImgHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class CoverImgHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;

        public CoverImgHolder(View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.iv_cover_img);
        }

        public void onBind(CoverImgBean bean) {
            Picasso.with(context).load(new File(bean.imgPath)).into(ivImg);
            // Holders are recycled, so the background is reset to white before the selected one
            // gets the theme colour; without the reset an old highlight would stay.
            itemView.setBackgroundColor(0xffffffff);
            if (bean.isSelected) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.color_theme));
            }

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClickImgListener) {
                        // getAdapterPosition is read at tap time, so the reported index matches
                        // the item's current place rather than its place at bind time.
                        onClickImgListener.onClickImg(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Pairs an image path with whether it is the highlighted thumbnail.
     */
    private class CoverImgBean {
        private String imgPath;
        private boolean isSelected;

        public CoverImgBean(String imgPath, boolean isSelected) {
            this.imgPath = imgPath;
            this.isSelected = isSelected;
        }
    }

    /**
     * Receives the adapter position of a tapped thumbnail.
     */
    public interface OnClickImgListener {
        void onClickImg(int position);
    }
}
