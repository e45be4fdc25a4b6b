/*
 * Supplies the three search tabs and their titles to the pager, creating each fragment on first
 * request.
 */
package com.jalrodex.xiaopa.business.menu.search.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFFragment;
import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagFragment;
import com.jalrodex.xiaopa.business.menu.search.user.SearchUserFragment;

public class SearchTabViewAdapter extends FragmentPagerAdapter {
    private String[] titles = {"用户","标签","学校"};
    /**
     * One slot per title, so titles fixes the tab count and order.
     */
    private Fragment[] fragments = new Fragment[titles.length];

    public SearchTabViewAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Creates the fragment for a position only once and caches it, so the activity's own getItem
     * calls get the instance already made. A position outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        if(position == 0 && fragments[0] == null){
            fragments[0] = new SearchUserFragment();
        }
        if(position == 1 && fragments[1] == null){
            fragments[1] = new SearchTagFragment();
        }
        if(position == 2 && fragments[2] == null){
            fragments[2] = new SearchSchoolFFragment();
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
