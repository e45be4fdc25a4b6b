/*
 * Renders one row per school in a SearchSchoolFBean and opens that school's feed on tap. setData
 * replaces the list and addData grows it. The adapter holds the whole bean, and both the item
 * count and binding read its list directly, so appended pages show as soon as notifyDataSetChanged
 * runs.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFBean;

public class SearchSchoolAdapter extends RecyclerView.Adapter<SearchSchoolAdapter.NearbyHolder> {

    public static final int STATE_CANNOT_FELLOW = 0;
    public static final int STATE_NOT_FELLOW = 1;
    public static final int STATE_FELLOWED = 2;
    private Context context;
    private SearchSchoolFBean bean;

    public SearchSchoolAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchSchoolFBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(SearchSchoolFBean newBean) {
        if (bean == null) {
            setData(newBean);
            return;
        }
        // Grows the held list in place. For example, a first page of 20 plus a next page of 20
        // gives 40 rows without replacing the bean.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the kid-search row layout, which must contain ll_item and tv_school_name for the
        // holder lookups.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_user_kid, parent, false);
        return new NearbyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no bean is held, for example after the search box is cleared and
        // setData(null) runs.
        return bean == null? 0 : bean.getList().size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {
        private final TextView tvSchoolName;
        private final LinearLayout llItem;

        public NearbyHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
        }

        public void onBind(int position) {
            // itemBean is captured by the click listener below, so each row opens the school it
            // showed when it was bound.
            SearchSchoolFBean.ListBean itemBean = bean.getList().get(position);
            tvSchoolName.setText(bean.getList().get(position).getName());
            // A new listener on every bind keeps recycled rows from opening a previous item's
            // school.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO analytics agent before navigating.
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://schoolFeeds?schoolId=" + itemBean.getSchoolId());
                }
            });
        }
    }
}
