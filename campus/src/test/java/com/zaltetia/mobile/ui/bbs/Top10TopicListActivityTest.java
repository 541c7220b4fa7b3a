package com.zaltetia.mobile.ui.bbs;

import com.umeng.socialize.ShareAction;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Top10TopicListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theHotListsHeaderOpensTheTenHottestTopicsAndTheListIsShared() throws Exception {
		ShareAction.shared().clear();
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; swipe:left; tap:Top10; tap:#right_navi_img; item:1");
		Steps run = CampusStart.run();

		assertEquals(Top10TopicListActivity_.class, run.current().getClass());
		TopicListAdapter topics = (TopicListAdapter) run.adapter();
		assertEquals(10, topics.getCount());
		// T1 has the most likes and comments
		assertEquals("T1", topics.getItem(0).topic_id);
		// the first platform of the share panel, with the list's link from the server
		assertEquals(1, ShareAction.shared().size());
		assertTrue(ShareAction.shared().get(0), ShareAction.shared().get(0).startsWith("WEIXIN | ")
				&& ShareAction.shared().get(0).endsWith("/openapi/page/index?act=Share&list=hottop&sharetype=weixin"));
	}
}
