package com.zaltetia.mobile.ui.nearby;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NearUserListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	/** The rows of the first list, headers and footers left out; -1 when there is none. */
	private static int rows(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			int count = rows(((ViewGroup) view).getChildAt(i));
			if (count >= 0) {
				return count;
			}
		}
		return -1;
	}

	@Test
	public void theNearbyPageListsTheUsersOfTheSchoolsNearThePosition() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("steps", "tap:话题; swipe:left; swipe:left; swipe:left; tap:#nearTitle");
		Activity shown = CampusStart.run().current();

		// 北方示例大学 and 北方理工学院 are near: 小明, 小芳 and 小刚; 小红's school is far away
		assertEquals(NearUserListActivity_.class, shown.getClass());
		assertEquals(3, rows(shown.getWindow().getDecorView()));
	}
}
