package com.zaltetia.vipcard.main;

import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchWelfareFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void welfareIsFoundByAWordOfItsTitle() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:搜索福利商品; type:#inputEditText=耳机; enter");
		Steps run = VipCardStart.run();

		assertEquals("[耳机] [取消] [蓝牙耳机 学生专享] [会员价¥149.00 ¥199.00] [已售1200件] [领券购买]", Screen.texts(run.current()));
	}
}
