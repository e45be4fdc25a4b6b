/*
 * Holds the tag strings a grid shows and binds each one to a clickable text view. Three feeders
 * fill the same list. setData copies the default tags, setSearchData replaces the list with search
 * result titles, and addSearchData appends them. Each one then redraws the whole list. Clicks are
 * forwarded with the tag text to an optional listener.
 */
package com.jalrodex.xiaopa.business.release.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTagAdapter extends RecyclerView.Adapter<ReleaseTagAdapter.ItemHolder> {

    /**
     * Flat list of tag texts. Every feeder writes here, and getItemCount reads its size.
     */
    private List<String> datas;
    private Context context;
    private OnClickItemListener onClickItemListener;

    public ReleaseTagAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setData(ReleaseTagBean bean) {
        datas.clear();
        // A null bean, a null tag list or an empty one all leave the list cleared, so the grid
        // shows nothing.
        if (bean != null && bean.getTags() != null && bean.getTags().size() > 0) {
            datas.addAll(bean.getTags());
        }
        notifyDataSetChanged();
    }

    public void setSearchData(ReleaseTagBean.TagListBean tagListBean) {
        datas.clear();
        if (tagListBean != null && tagListBean.getList() != null && tagListBean.getList().size() > 0) {
            // Only each result's title is kept; the rest of the result item is dropped.
            for (ReleaseTagBean.TagListBean.ListBean listBean : tagListBean.getList()) {
                datas.add(listBean.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    public void addSearchData(ReleaseTagBean.TagListBean tagListBean) {
        // Appends after the existing items, so a page of 3 added to 10 tags gives 13. Null or
        // empty input only triggers the redraw.
        if (tagListBean != null && tagListBean.getList() != null && tagListBean.getList().size() > 0) {
            for (ReleaseTagBean.TagListBean.ListBean listBean : tagListBean.getList()) {
                datas.add(listBean.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_release_tag, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_release_tag_name);
        }

        public void onBind(final String tag) {
            tvTag.setText(tag);
            // The listener is set again on every bind, so a recycled holder reports its current
            // tag, not one it showed earlier.
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set.
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(tag);
                    }
                }
            });
        }
    }

    public interface OnClickItemListener {
        void onClickItem(String tag);
    }
}
