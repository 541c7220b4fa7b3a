package com.zaltetia.vipcard.main;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WelfareSearchHistoryTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aSearchedWordIsOfferedWhenTheSearchOpensAgain() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:搜索福利商品; type:#inputEditText=耳机; enter; tap:#closeView; tap:搜索福利商品");

		assertEquals("[取消] [清除搜索历史] [耳机]", Screen.texts(VipCardStart.run().current()));
	}
}
