/*
 * Feeds a ViewPager with four fixed welfare pages and their tab titles. getItem creates each
 * page's fragment by class name on first request and keeps it in fragmentCache, so later requests
 * for the same position return that same instance. titles supplies the tab labels in page order.
 */
package com.zaltetia.mobile.adapter.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.mobile.ui.welfare.AllWelfareListPageFragment_;
import com.zaltetia.mobile.ui.welfare.AmazingWelfareListPageFragment_;
import com.zaltetia.mobile.ui.welfare.RecommentPartnerListFragment_;
import com.zaltetia.mobile.ui.welfare.SpecialWelfareListFragment_;

import java.util.HashMap;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the length of titles, which getPageTitle indexes directly.
     */
    public final int pageCount = 4;

    private String[] titles = new String[]{"全部", "精彩活动", "尊享福利","特权商品"};

    private Context context;
    /**
     * Keyed by page position; holds each fragment for the adapter's lifetime.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment wins; e.g. a second getItem(2) returns the SpecialWelfareListFragment_
        // made the first time.
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = null;
                // Fragment.instantiate builds the fragment reflectively from its class name, so
                // each class needs a public no-argument constructor.
                fragment = Fragment.instantiate(context, AllWelfareListPageFragment_.class.getName());
            } else if (position == 1) {
                fragment = null;
                fragment = Fragment.instantiate(context, AmazingWelfareListPageFragment_.class.getName());
            } else if (position == 2) {
                fragment = null;
                fragment = Fragment.instantiate(context, SpecialWelfareListFragment_.class.getName());
            } else if (position == 3) {
                fragment = null;
                fragment = Fragment.instantiate(context, RecommentPartnerListFragment_.class.getName());
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
