package com.zaltetia.mobile.ui.comment;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActFloorDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aReplyFromTheNoticeOfACommentOnMyActLandsOnItsFloor() throws Exception {
		System.setProperty("phone", "13800000001");
		// the me tab, the messages, the fourth notice (小刚 commented on my act), its floor, a reply
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; item:4; tap:查看; type:#addCommentEdit=好的;"
				+ " tap:#addComment");
		Activity shown = CampusStart.run().current();

		assertEquals(ActFloorDetailActivity_.class, shown.getClass());
		assertTrue(Screen.texts(shown).contains("[小明回复小刚: 好的]"));
	}
}
