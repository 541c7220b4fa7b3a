package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModeratorBestTopicTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aModeratorMarksATopicOfTheGroupBest() throws Exception {
		// 小红 is the moderator of 校园; the group's list, read again, shows the tag
		System.setProperty("phone", "13800000002");
		System.setProperty("steps", "tap:话题; tap:校园; item:1; tap:#right_navi_img; tap:设为精华帖; back; back; tap:热门; tap:校园");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("设置成功"));
		assertEquals(GroupDetailActivity.class, shown.getClass());
		String texts = Screen.texts(shown);
		// the topic's age, between its place and its tag, depends on the day the test runs
		assertTrue(texts, texts.matches("(?s).*\\[期末想去通宵\\] \\[来自校园\\] \\[\\d+天前\\] \\[精华\\].*"));
	}
}
