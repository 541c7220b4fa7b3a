/*
 * Supplies the fragments for a ViewPager of attention lists: with tabType "guanzhu" it shows one
 * page holding MyAttentionListFragment_, otherwise two pages, the first MyAttentionListFragment_
 * and the second AttentionMeListFragment_.
 */
package com.zaltetia.mobile.adapter.attention;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.mobile.ui.attention.AttentionMeListFragment_;
import com.zaltetia.mobile.ui.attention.MyAttentionListFragment_;

public class AttentionPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String tabType;  //type:guanzhu,fensi
    public AttentionPagerAdapter(FragmentActivity activity,String tabType) {
        super(activity.getSupportFragmentManager());
        context = activity.getApplicationContext();
        this.tabType = tabType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 always maps to MyAttentionListFragment_; tabType must be non-null because
        // equals is called on it.
        if(position==0 || tabType.equals("guanzhu")){
            fragment = Fragment.instantiate(context, MyAttentionListFragment_.class.getName());
        }else {
            fragment = Fragment.instantiate(context, AttentionMeListFragment_.class.getName());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One page for "guanzhu", two for any other value.
        return tabType.equals("guanzhu") ? 1 :2;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the ViewPager drop and re-instantiate each page on
        // notifyDataSetChanged instead of keeping it in place.
        return POSITION_NONE;
    }
}
