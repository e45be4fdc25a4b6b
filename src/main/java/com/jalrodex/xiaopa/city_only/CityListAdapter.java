/*
 * Renders a flat list of mixed objects: String entries become headings and ItemCityBean entries
 * become tappable rows, with the view type chosen per position by instanceof. Search never removes
 * entries. startSearch stores the mode and keyword and redraws, and each holder then sets its own
 * height to zero to hide or to WRAP_CONTENT to show. Both holders are inner classes, so they read
 * isEdit, keyWord and listener at bind time. A tap on a row passes its country code to the
 * registered listener.
 */
package com.jalrodex.xiaopa.city_only;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.xiaopa.R;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter {
    private final int VIEW_TYPE_TITLE = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private Context context;
    private List<Object> datas;
    private boolean isEdit = false;
    private String keyWord;
    private onCountrySelectedListener listener;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and redraws every position.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TITLE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_citylist_title, parent, false);
            holder = new ItemTitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (object instanceof String) {
            return VIEW_TYPE_TITLE;
        }
        if (object instanceof ItemCityBean) {
            return VIEW_TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = datas.get(position);
        // The type is computed again from the same position, so the cast below matches the holder
        // that onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TITLE) {
            String title = (String) item;
            ((ItemTitleHolder) holder).bindData(title);
        } else if (viewType == VIEW_TYPE_ITEM) {
            final ItemCityBean itemCityBean = (ItemCityBean) item;
            ((ItemHolder) holder).bindData(itemCityBean);

        }
    }

    /**
     * Runs on every keystroke. isEdit collapses headings and keyWord filters rows.
     * notifyDataSetChanged then rebinds the visible holders so each one works out its height
     * again.
     */
    public void startSearch(boolean isEdit, String keyWord) {
        this.isEdit = isEdit;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setData, so nothing is bound until data arrives.
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private boolean isSearch = false;
        private final TextView tvName;
        private final TextView tvEnName;
        private final LinearLayout llItem;
        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv__name);
            tvEnName = (TextView) itemView.findViewById(R.id.tv_en_name);
        }

        public void bindData(final ItemCityBean itemCityBean) {

            // The match is a case-sensitive substring test on name only. With keyword "b", a row
            // named "abc" stays visible and a row named "xyz" collapses to zero height but keeps
            // its position.
            if (!TextUtils.isEmpty(keyWord)) {
                ViewGroup.LayoutParams lp = llItem.getLayoutParams();
                if (itemCityBean.name.contains(keyWord)) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.height = 0;
                }
                llItem.setLayoutParams(lp);

            } else {
                ViewGroup.LayoutParams lp = llItem.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llItem.setLayoutParams(lp);
            }
            tvName.setText(itemCityBean.name);
            tvEnName.setText(itemCityBean.en_name);

            // A new click listener is set on each bind so it captures this row's bean. The
            // adapter's listener is read at click time, so a null listener makes taps do nothing.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(itemCityBean.countryCode);
                    }
                }
            });
        }
    }

    public void setonCountrySelectedListener(onCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the countryCode of the tapped row.
     */
    public interface onCountrySelectedListener {
        void onSelected(String areaCode);
    }

    public class ItemTitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvFirstLetter;
        private final LinearLayout llItem;
        public ItemTitleHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvFirstLetter = (TextView) itemView.findViewById(R.id.tv_firstLetter);
        }

        /**
         * Headings are hidden whenever search mode is on, whether or not any row under them
         * matches.
         */
        public void bindData(String title) {
            ViewGroup.LayoutParams params = llItem.getLayoutParams();
            if (isEdit) {
                params.height = 0;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            llItem.setLayoutParams(params);
            tvFirstLetter.setText(title);
        }
    }
}
