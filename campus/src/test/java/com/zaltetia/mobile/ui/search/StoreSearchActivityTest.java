package com.zaltetia.mobile.ui.search;

import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aSearchCountsBoardsAndUsersAndListsTheUsersFound() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:合作伙伴; tap:#right_navi_img; type:#searchEdit=北方; enter; tap:#userNoView");
		Steps run = CampusStart.run();

		StoreSearchActivity search = (StoreSearchActivity) run.screens().get(run.screens().size() - 2);
		assertEquals("3个结果", ((TextView) search.userNoView.findViewById(R.id.table_right_text)).getText().toString());
		assertEquals(SearchUserResultActivity_.class, run.current().getClass());
		// 小明 and 小芳 at 北方示例大学, 小刚 at 北方理工学院
		assertEquals(3, run.adapter().getCount());
	}
}
