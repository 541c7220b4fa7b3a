package com.zaltetia.mobile.ui.welfare;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	/** The welfare items of the shown list, from the page's RecyclerView. */
	private static int items(View view) {
		if (view instanceof RecyclerView && view.isShown()) {
			return ((RecyclerView) view).getAdapter().getItemCount();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				int count = items(((ViewGroup) view).getChildAt(i));
				if (count >= 0) {
					return count;
				}
			}
		}
		return -1;
	}

	@Test
	public void theHomeListLoadsItsSecondPageAndACategoryShowsOnlyItsItems() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:首页; scroll; swipe:left; tap:会员活动");
		Steps run = CampusStart.run();

		// 14 items of the sample in two pages on 全部, and the 4 of category 1 on 会员活动
		Activity main = run.screens().get(0);
		((android.support.v4.view.ViewPager) main.findViewById(R.id.mainListPager)).setCurrentItem(0, false);
		assertEquals(14, items(main.getWindow().getDecorView()));
		assertEquals(FilteredActActivity.class, run.current().getClass());
		assertEquals(4, items(run.current().getWindow().getDecorView()));
	}
}
