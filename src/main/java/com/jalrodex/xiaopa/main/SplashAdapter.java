/*
 * Pages a fixed set of image resources in a ViewPager. setPages builds one full-size,
 * center-cropped ImageView per resource id and has Picasso load the image into it. The pager then
 * attaches and detaches those same views as pages scroll. Each page's key object is its own view,
 * which is why isViewFromObject compares by identity.
 */
package com.jalrodex.xiaopa.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SplashAdapter extends PagerAdapter {

    private final String TAG = "ViewPagerAdapter";
    private Context context;
    private List<ImageView> viewList;
    private ViewGroup.LayoutParams lp;

    public SplashAdapter(Context context) {
        this.context = context;
        viewList = new ArrayList<>();
        // One LayoutParams instance is shared by every page view.
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Appends rather than replaces, so calling it twice with three ids gives six pages.
     */
    public void setPages(int[] guiderImgs) {
        for (int i = 0; i < guiderImgs.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(guiderImgs[i]).into(imageView);
            viewList.add(imageView);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Views are removed from the container here, but every page stays in the list for the life of the adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is required because instantiateItem re-adds the same cached view, and Android
        // refuses to add a view that still has a parent.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemView = viewList.get(position);
        container.addView(itemView);
        return itemView;
    }
}
