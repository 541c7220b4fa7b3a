package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTopicDeleteTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aCommentIsReportedAndMyOwnTopicIsDeleted() throws Exception {
		System.setProperty("phone", "13800000001");
		// the first topic of 校园 is the user's; its first comment is 小红's
		System.setProperty("steps", "tap:话题; tap:校园; item:1; item:1; tap:举报; tap:广告; tap:#right_navi_img; tap:删除; tap:确定");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("举报成功"));
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals(GroupDetailActivity.class, shown.getClass());
	}
}
