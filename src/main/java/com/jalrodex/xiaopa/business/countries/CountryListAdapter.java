/*
 * Adapter for the country picker's flat list, where Strings become heading rows and
 * ItemCountryBean objects become tappable country rows. Search never removes entries: startSearch
 * stores a flag and a keyword and rebinds everything. Heading holders then collapse to zero height
 * while isEdit is true, and item holders collapse unless their name contains the keyword. Because
 * positions stay the same, the activity's heading-to-index map remains valid. A tapped row passes
 * its code and name to the registered onCountrySelectedListener.
 */
package com.jalrodex.xiaopa.business.countries;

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

public class CountryListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the caller's list reference as given; it stays null until setData is called.
     */
    private List<Object> datas;


    /**
     * Current search text; item rows compare their name against it.
     */
    private String keyWord;
    private final int VIEW_TYPE_TITLE = 1;
    private final int VIEW_TYPE_ITEM = 2;
    /**
     * True while search text is non-empty; heading rows read it to decide whether to collapse.
     */
    private boolean isEdit = false;

    private onCountrySelectedListener listener;

    public CountryListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        // The view type chosen in getItemViewType picks which layout and holder are created.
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
        // Type is decided by the entry's runtime class, so the list has no separate type field.
        if (object instanceof String) {
            return VIEW_TYPE_TITLE;
        } else if (object instanceof ItemCountryBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = datas.get(position);
        // Binding recomputes the same type used at creation, so each cast matches the holder that
        // was built for it.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TITLE) {
            String title = (String) o;
            ((ItemTitleHolder) holder).bindData(title);
        } else if (viewType == VIEW_TYPE_ITEM) {
            ItemCountryBean itemCityBean = (ItemCountryBean) o;
            ((ItemHolder) holder).bindData(itemCityBean);
        }
    }

    /**
     * Calls notifyDataSetChanged so every bound holder reapplies its height with the new flag and
     * keyword.
     */
    public void startSearch(boolean isEdit, String keyWord) {
        this.isEdit = isEdit;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list.
        return datas == null ? 0 : datas.size();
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
         * The height is set on every bind, in both directions, because recycled holders keep
         * whatever height they had last.
         */
        public void bindData(String title) {
            ViewGroup.LayoutParams params = llItem.getLayoutParams();
            //在搜索时，隐藏Title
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
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv__name);
            tvEnName = (TextView) itemView.findViewById(R.id.tv_en_name);
        }

        /**
         * Filtering uses a case-sensitive substring match on name only; en_name is never searched.
         * For example, the keyword "rd" keeps "Jordan" at WRAP_CONTENT and sets "Chad" to height
         * 0. The keyword check does not read isEdit, but the activity sets both from the same
         * emptiness test, so they change together.
         */
        public void bindData(final ItemCountryBean itemCityBean) {
            //如果是搜索，并且匹配就显示，否则就隐藏掉；不搜索时全部显示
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

            // A new listener is attached on each bind, capturing the current bean, so a recycled
            // holder reports the country it now shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Receives the tapped row's countryCode as areaCode and its name as areaName.
     */
    public interface onCountrySelectedListener {
        void onSelected(String areaCode, String areaName);
    }
}
