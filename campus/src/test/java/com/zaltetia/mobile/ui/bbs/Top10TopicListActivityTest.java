package com.zaltetia.mobile.ui.bbs;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Top10TopicListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theHotListsHeaderOpensTheTenHottestTopics() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; swipe:left; tap:Top10");
		Steps run = CampusStart.run();

		assertEquals(Top10TopicListActivity_.class, run.current().getClass());
		TopicListAdapter topics = (TopicListAdapter) run.adapter();
		assertEquals(10, topics.getCount());
		// T1 has the most likes and comments
		assertEquals("T1", topics.getItem(0).topic_id);
	}
}
