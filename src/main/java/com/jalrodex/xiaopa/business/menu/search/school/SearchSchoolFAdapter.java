/*
 * Shows school search results as a list of names, and tapping a row opens that school's feed. The
 * fragment hands it a first page with setData or appends later pages with addData, and both rebind
 * every row. All rows read from one shared bean whose list grows in place. A null bean means an
 * empty list.
 */
package com.jalrodex.xiaopa.business.menu.search.school;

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

public class SearchSchoolFAdapter extends RecyclerView.Adapter<SearchSchoolFAdapter.NearbyHolder> {
    public static final int STATE_CANNOT_FELLOW = 0;
    public static final int STATE_NOT_FELLOW = 1;
    public static final int STATE_FELLOWED = 2;
    private Context context;
    /**
     * Current result page; null when nothing has been searched yet or the key was cleared.
     */
    private SearchSchoolFBean bean;

    public SearchSchoolFAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the shown results; passing null empties the list, as the fragment does for a blank
     * key.
     */
    public void setData(SearchSchoolFBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current bean's list in place. Without a current bean (the first page
     * failed or has not arrived), the page is shown as the first page.
     */
    public void addData(SearchSchoolFBean bean){
        if (this.bean == null) {
            setData(bean);
            return;
        }
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public SearchSchoolFAdapter.NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_search_user_kid,parent,false);
        return new SearchSchoolFAdapter.NearbyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchSchoolFAdapter.NearbyHolder holder, final int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return null == bean ? 0 : bean.getList().size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder{
        private final LinearLayout llItem;
        private final TextView tvSchoolName;

        public NearbyHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvSchoolName = (TextView)itemView.findViewById(R.id.tv_school_name);
        }

        /**
         * Binds the row at position. The click listener reads the list again at click time, so it
         * opens whichever school sits at that index then.
         */
        public void onBind(final int position) {
            tvSchoolName.setText(bean.getList().get(position).getName());

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The school id is appended to the schoolFeeds route, so id 42 yields
                    // schoolId=42, and the result is handed to the app's URI dispatcher.
                    String schoolId = bean.getList().get(position).getSchoolId();
                    UriDispatcher.getInstance().dispatch(context,"jalrodex://schoolFeeds?schoolId="+schoolId);
                }
            });
        }
    }

}
