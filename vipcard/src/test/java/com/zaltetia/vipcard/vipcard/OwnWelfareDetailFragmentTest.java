package com.zaltetia.vipcard.vipcard;

import android.app.Activity;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OwnWelfareDetailFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theBalanceAndBillsShowAndTheNextPageLoadsAtTheEnd() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:黑卡; tap:#funcItemView3; scroll");
		Activity shown = VipCardStart.run().current();

		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[¥ 12.50]"));
		assertTrue(texts, texts.contains("[2026-12-05 10:30]"));
	}
}
