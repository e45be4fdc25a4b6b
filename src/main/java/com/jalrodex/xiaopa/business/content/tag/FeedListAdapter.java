/*
 * Binds search result items to cards in a staggered grid, each card half the screen width. The
 * activity replaces the backing list with setDatas after a first-page load and extends it with
 * addDatas after later pages; both redraw the whole list. Each FeedHolder lays out its card, loads
 * the cover, avatar and category images with Picasso, and routes taps on the card or the avatar
 * through UriDispatcher.
 */
package com.jalrodex.xiaopa.business.content.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.xiaopa.R;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.FeedHolder> {


    private Context context;
    /**
     * Screen width in pixels, read once at construction and halved for every card.
     */
    private int screenWith;
    private List<FeedListBean.ListBean> datas;

    public FeedListAdapter(Context context) {
        this.context = context;
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        datas = new ArrayList<>();
    }

    public void setDatas(FeedListBean feedListBean) {
        // Clearing first keeps a refresh from showing items left over from an earlier page set.
        datas.clear();
        datas.addAll(feedListBean.getList());
        notifyDataSetChanged();
    }

    public void addDatas(FeedListBean feedListBean) {
        datas.addAll(feedListBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feed_list, parent, false);
        return new FeedHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class FeedHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvTitle,tvDesc,tvName,tvTime;
        private RoundedImageView ivAvatar;
        private final TextView tvFileSize;
        private final ImageView ivCategoryIcon;

        public FeedHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFileSize = (TextView)itemView.findViewById(R.id.tv_file_size);
            ivCategoryIcon = (ImageView)itemView.findViewById(R.id.iv_category_icon);
        }

        /**
         * Every view, including its visibility, is set on each bind, because holders are recycled
         * and would otherwise keep state from a previous item.
         */
        public void onBind(final FeedListBean.ListBean bean) {

            int margin = ScreenUtils.dp2px(4);

            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // Card width is half the screen, and height follows the item's ar as width divided by
            // ar. With a 1080 px screen and ar 1.5 the image is 540 by 360. An ar of zero or less
            // gives a square, 540 by 540.
            lpImg.width = (screenWith / 2);
            lpImg.height = bean.getAr() > 0 ? (int)(lpImg.width / bean.getAr()) : lpImg.width;


            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Each card takes one column. Margins are 4 dp on the sides and twice that on top.
            lpItem.setFullSpan(false);
            lpItem.width = (lpImg.width);
            lpItem.leftMargin = (margin);
            lpItem.rightMargin = (margin);
            lpItem.topMargin = (margin * 2);

            // A failed cover load is ignored so the rest of the card still binds.
            try {
                Picasso.with(context).load(bean.getCover()).into(ivImg);

            } catch (Exception e) {

            }
            tvDesc.setText(bean.getContent());
            tvDesc.setVisibility(View.VISIBLE);
            tvFileSize.setText(bean.getFileSize());

            // The title width matches the image so its text wraps within the card.
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
            lp1.width = lpImg.width;
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setLayoutParams(lp1);
            tvTitle.setText(bean.getTitle());
            // The avatar is made visible before loading and is hidden only if the Picasso call
            // throws.
            try{
                ivAvatar.setVisibility(View.VISIBLE);
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);

            }catch (Exception e){
                ivAvatar.setVisibility(View.GONE);
            }

            // The time row is hidden when the item has no show-time text.
            if(!TextUtils.isEmpty(bean.getShowTime())){
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(bean.getShowTime());
            }else{
                tvTime.setVisibility(View.GONE);
            }

            // The listener captures this item's bean, and the next bind replaces it. Dispatch
            // errors are swallowed, so a bad link does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    try{
                        UriDispatcher.getInstance().dispatch(context,bean.getAlink());
                    }catch (Exception e){

                    }
                }
            });
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    try{
                        UriDispatcher.getInstance().dispatch(context,bean.getUserLink());
                    }catch (Exception e){

                    }
                }
            });
            // The category icon appears only when the item has a category with an image.
            if(bean.getCategory() != null && bean.getCategory().getImage() != null){
                ivCategoryIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(bean.getCategory().getImage()).centerInside().fit().into(ivCategoryIcon);
            }else{
                ivCategoryIcon.setVisibility(View.GONE);
            }
        }
    }
}
