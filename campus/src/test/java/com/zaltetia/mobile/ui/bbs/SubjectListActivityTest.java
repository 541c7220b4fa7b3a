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
public class SubjectListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aSubjectInATopicsTextOpensTheTopicsThatNameIt() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; swipe:left; tap:#期末#");
		Steps run = CampusStart.run();

		assertEquals(SubjectListActivity_.class, run.current().getClass());
		TopicListAdapter topics = (TopicListAdapter) run.adapter();
		assertEquals(2, topics.getCount());
		assertEquals("T14", topics.getItem(0).topic_id);
		assertEquals("T7", topics.getItem(1).topic_id);
	}
}
