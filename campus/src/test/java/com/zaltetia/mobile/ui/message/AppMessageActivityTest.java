package com.zaltetia.mobile.ui.message;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppMessageActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theNewestNoticeOpensTheTopicItPointsTo() throws Exception {
		System.setProperty("phone", "13800000001");
		// the newest of 小明's three notices: 小红 liked T1
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; item:1");
		Steps run = CampusStart.run();

		assertEquals(TopicDetailActivity_.class, run.current().getClass());
		assertEquals("T1", ((TopicInfo) run.current().getIntent().getSerializableExtra("bbsInfo")).topic_id);
	}
}
