package com.jalrodex.xiaopa.business.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 首页三个页面：关注、发现、同校
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = new String[]{"关注", "发现", "同校"};
    private Fragment[] fragments;

    public MainPagerAdapter(FragmentManager fm, Fragment[] fragments, Context context) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
