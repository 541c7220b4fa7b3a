package com.zaltetia.vipcard.main.welfare;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipCardListAdapterTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aUserWithoutACardIsOfferedOneAboveTheTasks() throws Exception {
		System.setProperty("phone", "13800000002");
		System.setProperty("steps", "tap:福利; tap:开通校园黑卡，领取会员专属福利 >");

		assertEquals("[开通校园黑卡]", Screen.texts(VipCardStart.run().current()));
	}
}
