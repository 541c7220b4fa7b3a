package com.zaltetia.mobile.ui.bbs.group;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.topic.adapter.Top10UserPinnedListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Top10PhotoUserActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void thePhotoGroupsHeaderOpensItsBestAndWorstScoredPhotos() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:3; tap:小红");
		Steps run = CampusStart.run();

		assertEquals(Top10PhotoUserActivity_.class, run.current().getClass());
		Top10UserPinnedListAdapter ranks = (Top10UserPinnedListAdapter) run.adapter();
		// scores 92 and 88 above, then 45 and 60 worst first
		assertEquals(2, ranks.getSectionCount());
		assertEquals("T15", ranks.getItem(0, 0).topic_id);
		assertEquals("T16", ranks.getItem(0, 1).topic_id);
		assertEquals("T18", ranks.getItem(1, 0).topic_id);
		assertEquals("T17", ranks.getItem(1, 1).topic_id);
	}
}
