package com.zaltetia.vipcard.core.ui;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShellActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPageLinkOfTheHelpPageOpensItsTaskByPath() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:黑卡; tap:#imageView1; tap:帮助中心; tap:去领福利任务");

		assertEquals("[校园美食探店] [剩余60%] [到店拍照打卡即得奖励]", Screen.texts(VipCardStart.run().current()));
	}
}
