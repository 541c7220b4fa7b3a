/*
 * Backs a four-page topic pager. Positions 0, 1 and 2 get the group, hot and subject list
 * fragments, and any other position the nearby list. Created fragments are kept per position in
 * fragmentCache, so repeated getItem calls return the same instance until notifyDataSetChanged
 * empties the cache.
 */
package com.zaltetia.mobile.adapter.topic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.mobile.ui.bbs.GroupListFragment_;
import com.zaltetia.mobile.ui.bbs.HotTopicListFragment_;
import com.zaltetia.mobile.ui.bbs.NearByTopicListFragment_;
import com.zaltetia.mobile.ui.bbs.SubjectTopicListFragment_;

import java.util.HashMap;
import java.util.Map;

public class TopicPageAdapter extends FragmentPagerAdapter
{
    private Context context;
    private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    public TopicPageAdapter(FragmentActivity fa)
    {
        super(fa.getSupportFragmentManager());
        context = fa.getApplicationContext();
    }

    @Override
    public int getCount()
    {
        return 4;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE marks every attached page as changed, so after notifyDataSetChanged the
        // pager removes and re-adds every page instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The cache is emptied before the pager rebuilds, so any getItem call after a data change
        // creates a new fragment instead of returning the old one.
        fragmentCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = fragmentCache.get(position);

        if (fragment == null)
        {
            if (0 == position)
            {
                fragment = Fragment.instantiate(context, GroupListFragment_.class.getName());
            }
            else if(1 == position)
            {
                fragment = Fragment.instantiate(context, HotTopicListFragment_.class.getName());
            }
            else if (2==position) {
            	fragment = Fragment.instantiate(context, SubjectTopicListFragment_.class.getName());
			}
            else
            {
                fragment = Fragment.instantiate(context, NearByTopicListFragment_.class.getName());
            }
            fragmentCache.put(position, fragment);
        }

        return fragment;
    }
}
