/*
 * Renders the activity's flat mixed list in a RecyclerView and uses the view type to choose
 * between a heading layout and a country row layout. Filtering never removes entries. startSearch
 * stores a flag and a keyword and rebinds every row, and each holder then sets its row's height to
 * zero to hide it or to wrap content to show it, so positions always equal list indices. A tap on
 * a country row passes the country code and name to the registered onCountrySelectedListener.
 */
package com.jalrodex.xiaopa.business.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.xiaopa.R;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_TITLE = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private List<Object> datas;
    private Context context;
    /**
     * Case-sensitive substring that country names must contain to stay visible; it is null until
     * startSearch first runs.
     */
    private String keyWord;
    /**
     * When true, every heading row collapses to zero height.
     */
    private boolean isEdit = false;
    private onCountrySelectedListener listener;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> datas) {
        // The reference is kept, not copied, so the activity and the adapter share one list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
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
        } else if (object instanceof ItemCityBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = datas.get(position);
        // The type is recomputed from the same entry, so the casts below match the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TITLE) {
            String title = (String) o;
            ((ItemTitleHolder) holder).bindData(title);
        } else if (viewType == VIEW_TYPE_ITEM) {
            ItemCityBean itemCityBean = (ItemCityBean) o;
            ((ItemHolder) holder).bindData(itemCityBean);
        }
    }

    public void startSearch(boolean isEdit, String s) {
        this.isEdit = isEdit;
        this.keyWord = s;
        // A full rebind is needed because visibility is decided inside bindData, not by changing
        // the data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData, so nothing is drawn before the load finishes.
        return datas == null ? 0 : datas.size();
    }

    public class ItemTitleHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvFirstLetter;

        public ItemTitleHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvFirstLetter = itemView.findViewById(R.id.tv_firstLetter);
        }

        public void bindData(String title) {
            ViewGroup.LayoutParams params = llItem.getLayoutParams();
            // In search mode a heading is hidden even when countries under it match.
            if (isEdit) {
                params.height = 0;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            llItem.setLayoutParams(params);
            tvFirstLetter.setText(title);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvName;
        private final TextView tvEnName;
        private boolean isSearch = false;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv__name);
            tvEnName = itemView.findViewById(R.id.tv_en_name);
        }

        public void bindData(ItemCityBean itemCityBean) {
            // Height is set in both branches because holders are recycled, and a zero height left
            // from an earlier row would otherwise persist. Only name is matched, not en_name:
            // keyword "pan" shows "Japan", but "Pan" hides it.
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
            // A new listener is set on each bind and captures this row's bean, so a recycled
            // holder reports the country it currently shows; the listener field is read at click
            // time.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onSelected(itemCityBean.countryCode, itemCityBean.name);
                    }
                }
            });
        }
    }

    public void setonCountrySelectedListener(onCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the country code and name of a tapped row.
     */
    public interface onCountrySelectedListener {

        void onSelected(String areaCode, String areaName);
    }

}
