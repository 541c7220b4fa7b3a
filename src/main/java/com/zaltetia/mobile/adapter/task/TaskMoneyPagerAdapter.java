/*
 * Supplies a two-page pager. Position 0 gets an AllTaskMoneyFragment_ and any other position a
 * MyTaskMoneyFragment_, both created by class name through Fragment.instantiate.
 */
package com.zaltetia.mobile.adapter.task;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetia.mobile.ui.task.AllTaskMoneyFragment_;
import com.zaltetia.mobile.ui.task.MyTaskMoneyFragment_;

public class TaskMoneyPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public TaskMoneyPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
        context = fa.getApplicationContext();
    }

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return Fragment.instantiate(context, AllTaskMoneyFragment_.class.getName());
		} else {
			return Fragment.instantiate(context, MyTaskMoneyFragment_.class.getName());
		}
	}

	@Override
	public int getCount() {
		// Fixed at two pages, matching the two branches of getItem.
		return 2;
	}
}
