package com.zaltetia.mobile.life;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.main.MainActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HtmlWebActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPageClosesThroughItsJavaScriptBridgeAndALinkOfAnUnknownTypeOpensNothing() throws Exception {
		System.setProperty("phone", "13800000001");
		// the home tab's gift page: a link of a type the app does not know; the rules page that an
		// html link opens; its close link (zaltetiaWebApp.zaltetia_closePage())
		System.setProperty("steps", "tap:首页; tap:礼包; tap:敬请期待; tap:礼包规则; tap:关闭页面");
		Steps run = CampusStart.run();

		assertEquals(Arrays.asList(MainActivity_.class, HtmlWebActivity.class),
				Arrays.asList(run.screens().get(0).getClass(), run.screens().get(1).getClass()));
		assertEquals(2, run.screens().size());
		assertEquals("[新人礼包]", Screen.texts(run.current()));
	}
}
