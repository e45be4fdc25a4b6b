/*
 * Renders one conversation, held in a single ChatBean, as a list of message rows. Each row shows
 * either the right-hand layout with the current user's avatar or the left-hand layout with the
 * other user's avatar. The activity calls setData to replace the conversation and addData to put
 * an older page in front of it; both tell the list to redraw. Row views are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.xiaopa.R;

public class ChattingAdapter extends BaseAdapter {

    private static final String TAG = "ChattingAdapter";
    private Context context;
    /**
     * Holds the whole conversation; the me and user profiles come from the bean given to setData,
     * or from the first bean given to addData, because later addData calls merge only the lists.
     */
    private ChatBean bean;
    private ViewHolder vh;

    public ChattingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Returns zero rows until data arrives, so the list can be bound to the adapter before any
        // load.
        return bean == null ? 0 : bean.getList().size();
    }

    public void setData(ChatBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(ChatBean newBean) {
        if (this.bean == null) this.bean = newBean;
        else {
            // Changes the existing list in place: with [c, d] held and a new page [a, b], the
            // result is [a, b, c, d].
            this.bean.getList().addAll(0, newBean.getList());
        }

        notifyDataSetChanged();
    }

    @Override
    public ChatBean.ListBean getItem(int position) {
        return bean.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contvertView, ViewGroup parent) {
        // Inflates the row and caches its child views once per recycled row; later calls read the
        // holder back from the tag.
        if (contvertView == null) {
            contvertView = LayoutInflater.from(context).inflate(R.layout.item_chatting, parent, false);
            vh = new ViewHolder();
            vh.rlLeftView = (RelativeLayout) contvertView.findViewById(R.id.rl_left);
            vh.rivAvatarLeft = (RoundedImageView) contvertView.findViewById(R.id.riv_avatar_left);
            vh.tvContentLeft = (TextView) contvertView.findViewById(R.id.tv_content_left);
            vh.tvTimeLeft = (TextView) contvertView.findViewById(R.id.tv_time_left);
            vh.rlRightView = (RelativeLayout) contvertView.findViewById(R.id.rl_right);
            vh.rivAvatarRight = (RoundedImageView) contvertView.findViewById(R.id.riv_avatar_right);
            vh.tvConentRight = (TextView) contvertView.findViewById(R.id.tv_content_right);
            vh.tvTimeRight = (TextView) contvertView.findViewById(R.id.tv_time_Right);
            contvertView.setTag(vh);
        } else {
            vh = (ViewHolder) contvertView.getTag();
        }
        // Any position value other than right, after trimming, falls to the left-hand branch. Each
        // branch sets the visibility of both sides because a recycled row may last have shown the
        // other side.
        if (bean.getList().get(position).getPosition().trim().equals("right")) {
            vh.rlLeftView.setVisibility(View.GONE);
            vh.rlRightView.setVisibility(View.VISIBLE);
            // An empty avatar string is handed to Picasso as a null path rather than as an empty
            // one.
            Picasso.with(context).load(TextUtils.isEmpty(bean.getMe().getAvatar()) ? null : bean.getMe().getAvatar()).fit().into(vh.rivAvatarRight);
            // A new listener on each bind captures this position, so a recycled row opens the link
            // of the item it now shows.
            vh.rivAvatarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());

                }
            });
            vh.tvConentRight.setText(bean.getList().get(position).getContent());
            vh.tvTimeRight.setText(bean.getList().get(position).getTime());
        } else {
            vh.rlLeftView.setVisibility(View.VISIBLE);
            vh.rlRightView.setVisibility(View.GONE);
            vh.rivAvatarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());

                }
            });

            if (!TextUtils.isEmpty(bean.getUser().getAvatar())) {
                Picasso.with(context).load(bean.getUser().getAvatar()).fit().into(vh.rivAvatarLeft);
            } else {
                // Falls back to the bundled avatar so that a recycled row does not keep the
                // previous image.
                vh.rivAvatarLeft.setImageResource(R.drawable.ic_avatar);
            }
            vh.tvContentLeft.setText(bean.getList().get(position).getContent());
            vh.tvTimeLeft.setText(bean.getList().get(position).getTime());
        }



        return contvertView;
    }

    public class ViewHolder {
        RelativeLayout rlLeftView;
        RoundedImageView rivAvatarLeft;
        TextView tvContentLeft;
        TextView tvTimeLeft;
        RelativeLayout rlRightView;
        RoundedImageView rivAvatarRight;
        TextView tvConentRight;
        TextView tvTimeRight;
    }


}
