/*
 * Pages through advert banners in a ViewPager. The constructor builds one full-size,
 * center-cropped ImageView per advert up front, starts its image load and sets a tap that opens
 * the advert's link. The pager then only attaches and detaches these prebuilt views. A null or
 * empty advert list gives a pager with no pages.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class AdvertsAdapter extends PagerAdapter {

    private final String TAG = "ViewPagerAdapter";
    private List<ImageView> viewList;
    private Context context;

    public AdvertsAdapter(final Context context, List<KidContentBean.AdvertsBean.ListBean> adsList) {
        this.context = context;
        viewList = new ArrayList<>();
        if (adsList != null && adsList.size() > 0) {
            for (int i = 0; i < adsList.size(); i++) {
                final KidContentBean.AdvertsBean.ListBean ads = adsList.get(i);
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Load failures are swallowed, so a bad image leaves a blank page instead of
                // stopping construction.
                try {
                    Picasso.with(context).load(ads.getImage()).fit().into(imageView);
                } catch (Exception e) {

                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        try {
                            // Each listener captures its own advert, so a tap opens the link of
                            // the page that was tapped.
                            UriDispatcher.getInstance().dispatch(context, ads.getAlink());
                        } catch (Exception e) {

                        }
                    }
                });
                viewList.add(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the view built for this position. destroyItem only removes it from the container,
        // so it can be attached again when the page comes back.
        ImageView itemView = viewList.get(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
