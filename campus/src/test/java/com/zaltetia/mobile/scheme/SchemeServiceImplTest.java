package com.zaltetia.mobile.scheme;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.main.MainActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchemeServiceImplTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aTabLinkOfAPageSwitchesTheMainScreenToTheTopicTab() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:首页; tap:礼包; tap:去看热门话题");
		Activity shown = CampusStart.run().current();

		assertEquals(MainActivity_.class, shown.getClass());
		// the topic tab that the link created shows the hot list (its Top10 head)
		assertTrue(Screen.texts(shown), Screen.texts(shown).startsWith("[话题] [发帖] [小组] [热门] [话题] [附近] [Top10]"));
	}
}
