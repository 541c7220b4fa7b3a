/*
 * Supplies a two-page fragment pager: position 0 shows OwnSchoolActFragment_ and position 1 shows
 * OtherSchoolActFragment_. A position-keyed map caches the fragment for each page. getItem fills
 * the map when it creates a fragment, instantiateItem overwrites the entry with whatever the base
 * adapter actually attaches, and notifyDataSetChanged empties it. Because getItemPosition always
 * answers POSITION_NONE, a data-set change makes the pager rebuild both pages instead of keeping
 * the old ones.
 */
package com.zaltetia.mobile.adapter.activity;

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
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    private Context context;

    public ActPageAdapter(FragmentActivity fragmentActivity)
    {
        super(fragmentActivity.getSupportFragmentManager());

        // Only Fragment.instantiate uses this, so the adapter stores the application context
        // rather than the activity.
        context = fragmentActivity.getApplicationContext();
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Cleared before the base call so the rebuild that follows creates or re-reads fragments
        // instead of getting stale cached ones.
        fragments.clear();
        
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) // 切换ViewPager时得到的fragment
    {
        Fragment fragment = fragments.get(position);
        
        if (fragment == null)
        {
            if (position == 0) // 第一个tab
            {
            	fragment = Fragment.instantiate(context, OwnSchoolActFragment_.class.getName()); // 校内活动
            }
            else
            {
            	fragment = Fragment.instantiate(context, OtherSchoolActFragment_.class.getName()); // 外校活动
            }

            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base adapter may return a fragment the fragment manager already holds rather than
        // one from getItem, so the map is updated to the instance really in use.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) // 切换ViewPager时 添加或切换item时会调用
    {
        return POSITION_NONE; // 重新加载全部
    }
    
    /**
     * Only fragments already instantiated by the pager receive the hidden state; pages never
     * requested get nothing.
     */
    public void onFragmentHidden(boolean hidden)
    {
    	for (Map.Entry<Integer, Fragment> entry : fragments.entrySet()) 
        {
    		entry.getValue().onHiddenChanged(hidden);
        }
    }
}
