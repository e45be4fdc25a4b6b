/*
 * Renders the channel list as one row per ChannelBean entry plus one trailing row for choosing a
 * school. For that reason the item count is the list size plus one, and the last position gets
 * VIEW_TYPE_BOTTOM. Tapping an entry marks it as the only default and tells the listener when its
 * type differs from the stored studentType. It then posts a ChannelEvent with the type and
 * finishes the hosting Activity. The bottom row hands its search text view to the listener when it
 * is created, and it opens the school search route when tapped.
 */
package com.jalrodex.xiaopa.business.channel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.channel.ChannelBean;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ChannelEvent;

import org.greenrobot.eventbus.EventBus;

public class ChannelAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_BOTTOM = 2;
    private Context context;
    private ChannelBean bean;
    /**
     * Type of the current selection as a string, or null when none is set. Each tapped entry's
     * type is compared against it.
     */
    private String studentType;
    private OnItemClickListener listener;

    public ChannelAdapter(Context context, String studentType) {
        this.context = context;
        this.studentType = studentType;
    }

    /**
     * Replaces the whole data set and redraws every row. Before the first call the adapter shows
     * nothing.
     */
    public void setData(ChannelBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        // Any view type other than ITEM inflates the bottom school-choice row.
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_channel_choose, parent, false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // Positions map directly onto list indexes, because only the final position is the
            // bottom row.
            ChannelBean.ListBean itemBean = bean.getList().get(position);
            ((ItemHolder) holder).bindData(itemBean, position);
        } else {
            ((BottomHolder) holder).bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries getItemCount is 4, so positions 0–2 are items and position 3 is the
        // bottom row.
        return position < getItemCount() - 1 ? VIEW_TYPE_ITEM : VIEW_TYPE_BOTTOM;
    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing school row. With a null bean the result is 0, so not even the
        // bottom row appears.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host: the chosen type as a string, the search row's text view, and a notice
     * that the type changed.
     */
    public interface OnItemClickListener {
        void onSchoolTypeSec(String type);

        void onSearchSchool(TextView tvSearchSchool);

        void onStudentTypeChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCheck;
        private final TextView tvChannelName;
        private final LinearLayout llChannelItem;

        public ItemHolder(View itemView) {
            super(itemView);
            llChannelItem = (LinearLayout) itemView.findViewById(R.id.ll_channel_item);
            tvChannelName = (TextView) itemView.findViewById(R.id.tv_channel_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }

        public void bindData(final ChannelBean.ListBean itemBean, final int position) {
            tvChannelName.setText(itemBean.getName());
            // The checkmark follows each entry's default flag, which the click handler below
            // rewrites.
            ivCheck.setImageResource(itemBean.isIsDefault() ? R.drawable.bg_setting_checked : R.drawable.bg_setting_uncheck);
            llChannelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Selection is exclusive: the tapped position, captured at bind time, is
                    // flagged and every other entry is cleared.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        if (i == position) {
                            bean.getList().get(i).setIsDefault(true);
                        } else {
                            bean.getList().get(i).setIsDefault(false);
                        }
                    }
                    // A change is reported when no type was stored or the types differ. For
                    // example, stored "2" and tapped type 3 gives "3" ≠ "2", which fires
                    // onStudentTypeChanged, and ChannelActivity then clears its schoolId.
                    if (studentType == null || !String.valueOf(itemBean.getType()).equals(studentType)) {
                        if (listener != null) {
                            listener.onStudentTypeChanged();
                        }
                    }
                    // Stored in string form so the next comparison uses the same format as the
                    // check above.
                    studentType = itemBean.getType() + "";
                    EventBus.getDefault().post(new ChannelEvent(itemBean.getType() + ""));
                    if (listener != null) {
                        listener.onSchoolTypeSec(itemBean.getType() + "");
                    }
                    // Redraws the checkmarks, then finishes the screen; context must be an
                    // Activity because it is cast for finish().
                    notifyDataSetChanged();
                    ((Activity) context).finish();
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlChooseSchool;
        private final TextView tvSearchSchool;

        public BottomHolder(View itemView) {
            super(itemView);
            rlChooseSchool = (RelativeLayout) itemView.findViewById(R.id.rl_choose_school);
            tvSearchSchool = (TextView) itemView.findViewById(R.id.tv_school_search);
            // The listener must already be set when the holder is built; ChannelActivity sets it
            // before attaching the adapter. Otherwise the text view is never handed over.
            if (listener != null) {
                listener.onSearchSchool(tvSearchSchool);
            }

        }

        public void bindData() {
            rlChooseSchool.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Opens the search screen; ChannelActivity receives the chosen school through
                    // its SearchSchoolEvent subscriber.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://searchSchool");
                }
            });
        }
    }
}
