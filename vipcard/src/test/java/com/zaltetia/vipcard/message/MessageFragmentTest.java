package com.zaltetia.vipcard.message;

import android.app.Activity;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theLinkInAMessageOpensItsWebPage() throws Exception {
		System.setProperty("phone", "13800000001");
		// the card tab's messages: the newest links the help page, shown as 网页链接
		System.setProperty("steps", "tap:黑卡; tap:#imageView; tap:网页链接");
		Activity shown = VipCardStart.run().current();

		assertEquals("[帮助中心]", Screen.texts(shown));
	}
}
