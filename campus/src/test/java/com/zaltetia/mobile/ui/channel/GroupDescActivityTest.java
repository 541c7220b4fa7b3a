package com.zaltetia.mobile.ui.channel;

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
public class GroupDescActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aGroupsHeadOpensItsDescriptionAndModerators() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; tap:校园; tap:#ptr_list_head_container");
		Activity shown = CampusStart.run().current();

		assertEquals(GroupDescActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[校园小组] [校园新鲜事] [小红] [女/南方示例学院]"));
	}
}
