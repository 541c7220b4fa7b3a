package com.zaltetia.host;

import android.app.Activity;

import com.zaltetia.mobile.ui.channel.GroupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void stepsFromTheStartReachAGroupBehindTheTopicsTabAndAMissingViewStopsTheRun() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:1");
		Activity shown = CampusStart.run().current();
		assertEquals(GroupDetailActivity.class, shown.getClass());

		assertThrows(AssertionError.class, () -> new Steps(null, shown).perform("tap:没有这个按钮", "t"));
	}
}
