package com.zaltetia.vipcard.welfare;

import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelfareDetailFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theTakenTaskLeadsTheListAndApplyingTakesAnother() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:福利; tap:校园美食探店; tap:任务规则; tap:确定; tap:立即申请; tap:完成; tap:确定");
		Steps run = VipCardStart.run();

		String list = Screen.texts(run.screens().get(0));
		assertTrue(list, list.contains("[宿舍楼扫楼推广]") && list.indexOf("[宿舍楼扫楼推广]") < list.indexOf("[校园美食探店]"));
		// a refused task keeps the menu page open; a taken one closes it on 确定
		assertEquals("[校园美食探店] [剩余60%] [到店拍照打卡即得奖励]", Screen.texts(run.current()));
	}
}
