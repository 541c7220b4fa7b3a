package com.zaltetia.mobile.ui.comment;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActFloorLikeTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aCommentOnMyActIsLikedOnItsFloorThroughTheActs() throws Exception {
		System.setProperty("phone", "13800000001");
		// the notice of 小刚's comment on my act, its floor, a like
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; item:4; tap:查看; tap:#likeView");
		Activity shown = CampusStart.run().current();

		assertEquals(ActFloorDetailActivity_.class, shown.getClass());
		assertFalse(ShadowToast.showedToast("帖子不存在或已删除"));
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[小刚] [北方理工学院] [1] [期待街舞！]"));
	}
}
