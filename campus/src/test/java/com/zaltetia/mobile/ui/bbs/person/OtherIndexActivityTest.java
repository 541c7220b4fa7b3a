package com.zaltetia.mobile.ui.bbs.person;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherIndexActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void anUnfollowedUsersPageLosesAFollower() throws Exception {
		System.setProperty("phone", "13800000001");
		// 小明 follows 小红 in the sample; her page opens from her topic
		System.setProperty("steps", "tap:话题; swipe:left; tap:#期末#; tap:#topicUserHead; tap:已关注; tap:确定; back;"
				+ " tap:#topicUserHead");
		Steps run = CampusStart.run();

		assertEquals(OtherIndexActivity_.class, run.current().getClass());
		String texts = Screen.texts(run.current());
		assertTrue(texts, texts.contains("[粉丝(0)]") && texts.contains("[关注Ta]"));
	}
}
