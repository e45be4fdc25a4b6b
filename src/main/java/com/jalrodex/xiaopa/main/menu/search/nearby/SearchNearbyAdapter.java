/*
 * Shows school search results as a list of rows, each showing the school name from one entry of
 * the bean's list. Tapping a row dispatches a route URI that carries that school's id. setData
 * swaps the whole bean, while addData appends a further page into the current bean's list. Both
 * notify a full refresh, and the list reports zero items while no bean is set.
 */
package com.jalrodex.xiaopa.main.menu.search.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class SearchNearbyAdapter extends RecyclerView.Adapter<SearchNearbyAdapter.NearbyHolder> {

    public static final int STATE_CANNOT_FELLOW = 0;
    public static final int STATE_NOT_FELLOW = 1;
    public static final int STATE_FELLOWED = 2;
    private Context context;
    private SearchNearbyBean bean;

    public SearchNearbyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole result set; passing null empties the list, since getItemCount then
     * returns zero.
     */
    public void setData(SearchNearbyBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page into the list held by the current bean, so setData must already have
     * been given a non-null bean.
     */
    public void addData(SearchNearbyBean searchNearbyBean) {
        bean.getList().addAll(searchNearbyBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_user_kid, parent, false);
        NearbyHolder holder = new NearbyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final TextView tvSchoolName;

        public NearbyHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvSchoolName = itemView.findViewById(R.id.tv_school_name);
        }

        /**
         * Reads the entry from the bean at bind time, so the row always shows the list's current
         * content at this position.
         */
        public void onBind(int position) {
            tvSchoolName.setText(bean.getList().get(position).getName());

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The schoolId query parameter uses the same name that
                    // SearchSchoolDetailActivity reads from its launching URI.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://searchSchoolDetail?schoolId=" + bean.getList().get(position).getSchoolId());
                }
            });
        }

    }
}
