/*
 * Each page is a new ImageView into which Picasso loads the local file at that index of urls. The
 * page's view is removed from the pager when destroyItem is called for it. The list is kept as
 * given and its size is read on each getCount.
 */
package com.jalrodex.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 图片预览：每页一张本地图片
 */
public class BrowserImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public BrowserImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Scales the image to fit inside the page without cropping.
        Picasso.with(context).load(new File(urls.get(position))).fit().centerInside().into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
