/*
 * Supplies a two-page pager: page 0 holds a MessageFragment_ and page 1 holds a
 * PrivateMessageFragment_, each built once and kept in a cache keyed by position.
 * notifyDataSetChanged clears that cache and getItemPosition reports every page as gone, so a data
 * change makes the pager rebuild both pages.
 */
package com.zaltetia.mobile.ui.message.page;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.mobile.ui.message.MessageFragment_;
import com.zaltetia.mobile.ui.message.PrivateMessageFragment_;

import java.util.HashMap;
import java.util.Map;

public class MessagePageAdapter extends FragmentPagerAdapter {
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    private Context context;

    public MessagePageAdapter(FragmentActivity fm) {
        super(fm.getSupportFragmentManager());
        context = fm.getApplicationContext();
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the superclass notifies, so getItem builds new fragments when the pager
        // asks for them again.
        fragments.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = Fragment.instantiate(context, MessageFragment_.class.getName());
                    break;
                // Any position other than 0 lands here, and with getCount at 2 that is only
                // position 1.
                default:
                    fragment = Fragment.instantiate(context, PrivateMessageFragment_.class.getName());
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
