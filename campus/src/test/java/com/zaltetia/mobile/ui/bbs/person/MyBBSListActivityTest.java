package com.zaltetia.mobile.ui.bbs.person;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyBBSListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void myOwnTopicsAreListed() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:我的帖子");
		Steps run = CampusStart.run();

		assertEquals(MyBBSListActivity_.class, run.current().getClass());
		// 小明 wrote 8 of the sample topics, T1 the newest
		assertEquals(8, run.adapter().getCount());
		assertEquals("T1", ((TopicInfo) run.adapter().getItem(0)).topic_id);
	}
}
