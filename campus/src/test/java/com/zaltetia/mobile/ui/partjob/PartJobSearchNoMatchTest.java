package com.zaltetia.mobile.ui.partjob;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PartJobSearchNoMatchTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aKeywordThatNoJobHasShowsTheEmptyState() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:1; tap:兼职：课余时间赚点零花钱; tap:#right_navi_img; type:#searchEdit=火星; enter");
		Activity shown = CampusStart.run().current();

		assertEquals("[火星] [取消] [没有找到相关内容]", Screen.texts(shown));
	}
}
