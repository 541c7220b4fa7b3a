package com.zaltetia.mobile.ui.partjob;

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
public class PartJobListFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theEndOfTheJobListLoadsTheNextPage() throws Exception {
		System.setProperty("phone", "13800000001");
		// the campus group pins the part-time jobs; the sample has twelve, ten a page
		System.setProperty("steps", "tap:话题; item:1; tap:兼职：课余时间赚点零花钱; scroll; scroll");
		Activity shown = CampusStart.run().current();

		assertEquals(PartJobListActivity_.class, shown.getClass());
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.endsWith("[社团活动摄影] [50元/场] [校园社团]"));
	}
}
