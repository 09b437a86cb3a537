/*
 * Feeds the pager one fragment per page and a tab title for each page, both looked up by the same
 * position.
 */
package net.drarorel.okms_hz.home.discuss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the discussion dialog (outline, opinions), each with its tab title.
 */
public class DiscussViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Paired by index with titles; the page count comes from this list alone, so titles needs at
     * least as many entries, or getPageTitle throws IndexOutOfBoundsException.
     */
    private List<Fragment> fragmentList;
    /**
     * Title of the page at the same index in fragmentList.
     */
    private List<String> titles;

    public DiscussViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
