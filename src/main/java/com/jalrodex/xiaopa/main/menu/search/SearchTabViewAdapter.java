/*
 * Supplies the three search tabs, with their titles, to the ViewPager and TabLayout. It creates
 * each tab's fragment lazily and caches it in an array. Because of this cache, SearchActivity's
 * direct calls to getItem return the same instance the pager shows.
 */
package com.jalrodex.xiaopa.main.menu.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrodex.xiaopa.main.menu.search.nearby.SearchNearbyFragment;
import com.jalrodex.xiaopa.main.menu.search.tag.SearchTagFragment;
import com.jalrodex.xiaopa.main.menu.search.user.SearchUserFragment;

public class SearchTabViewAdapter extends FragmentPagerAdapter {
    /**
     * The array order fixes the page indices that SearchActivity relies on: 0 is users, 1 is tags
     * and 2 is schools.
     */
    private String[] titles = {"用户", "标签", "学校"};
    private Fragment[] fragments = new Fragment[titles.length];

    public SearchTabViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            if (fragments[0] == null) {
                fragments[0] = new SearchUserFragment();
            }
        }

        if (position == 1) {
            if (fragments[1] == null) {
                fragments[1] = new SearchTagFragment();
            }
        }

        if (position == 2) {
            if (fragments[2] == null) {
                fragments[2] = new SearchNearbyFragment();
            }
        }
        // Repeated calls for one position return the cached fragment instead of a new one.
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
