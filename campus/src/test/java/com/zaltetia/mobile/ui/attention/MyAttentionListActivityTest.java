package com.zaltetia.mobile.ui.attention;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyAttentionListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theSecondPageListsWhoFollowsMe() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:我的关注; swipe:left");
		Steps run = CampusStart.run();

		assertEquals(MyAttentionListActivity_.class, run.current().getClass());
		// 小芳 and 小刚 follow 小明
		assertEquals(2, run.adapter().getCount());
	}
}
