/*
 * Contract for a view that follows a ViewPager. It listens for page changes itself and lets one
 * more listener be attached.
 */
package com.zaltetia.mobile.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends android.support.v4.view.ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setCurrentItem(int item);
	void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();
}
