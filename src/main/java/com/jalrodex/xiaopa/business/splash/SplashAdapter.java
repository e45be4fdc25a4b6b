/*
 * Supplies the splash ViewPager with full-screen ImageViews, one per drawable id passed to
 * setPages, each loaded by Picasso and center-cropped. The views are built once and kept in
 * viewList. instantiateItem attaches the stored view to the container and returns the view itself
 * as the page key, and isViewFromObject matches that key by identity.
 */
package com.jalrodex.xiaopa.business.splash;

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
        viewList = new ArrayList<ImageView>();
        // Match-parent layout params shared by every page view, so each image fills the pager.
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Adds pages after any existing ones, so calling this twice with three ids gives six pages;
     * notifyDataSetChanged makes the pager re-read getCount.
     */
    public void setPages(int[] guiderImgs) {
        for (int i = 0; i < guiderImgs.length; ++i) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(guiderImgs[i]).into(image);
            viewList.add(image);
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must be below getCount(); the view stored at that index is added to the
        // container and returned as the page key.
        ImageView itemView = viewList.get(position);
        container.addView(itemView);
        return itemView;
    }


}
