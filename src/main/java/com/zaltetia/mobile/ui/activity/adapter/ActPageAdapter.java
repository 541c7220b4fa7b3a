/*
 * Pager adapter with two fixed pages: position 0 holds OwnSchoolActFragment_ and every other
 * position holds OtherSchoolActFragment_. Fragments are cached by position in a map, so
 * onFragmentHidden can pass a hidden change to them. A data change clears that cache, and because
 * getItemPosition returns POSITION_NONE, every page is rebuilt.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zaltetia.mobile.ui.activity.OtherSchoolActFragment_;
import com.zaltetia.mobile.ui.activity.OwnSchoolActFragment_;

import java.util.HashMap;
import java.util.Map;

public class ActPageAdapter extends FragmentPagerAdapter
{
    private Context context;
    /**
     * Position-to-fragment cache, filled by getItem and instantiateItem; used by onFragmentHidden.
     */
    private Map<Integer, Fragment> fragments = new HashMap();

    public ActPageAdapter(FragmentActivity activity)
    {
        super(activity.getSupportFragmentManager());
        this.context = activity.getApplicationContext();
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Clears the cache before the refresh, so getItem creates fresh fragments rather than
        // reusing the ones being removed.
        this.fragments.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = this.fragments.get(Integer.valueOf(position));
        if (fragment == null)
        {
            if (position == 0) {
                fragment = Fragment.instantiate(this.context, OwnSchoolActFragment_.class.getName());
            } else {
                fragment = Fragment.instantiate(this.context, OtherSchoolActFragment_.class.getName());
            }
            // Caches the new instance so a later getItem for this position returns it.
            this.fragments.put(Integer.valueOf(position), fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The FragmentManager may hand back an existing fragment instead of calling getItem;
        // recording it keeps the map pointing at the attached instance.
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        this.fragments.put(Integer.valueOf(position), fragment);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    // POSITION_NONE, so pages are rebuilt on every data change
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    public void onFragmentHidden(boolean hidden)
    {
        // Only fragments already instantiated by the pager receive the hidden change.
        for (Map.Entry entry : this.fragments.entrySet()) {
            ((Fragment)entry.getValue()).onHiddenChanged(hidden);
        }
    }
}
