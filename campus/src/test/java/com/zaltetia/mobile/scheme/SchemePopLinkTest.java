package com.zaltetia.mobile.scheme;

import com.umeng.socialize.ShareAction;
import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchemePopLinkTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		ShareAction.shared().clear();
	}

	@Test
	public void aPopLinkOpensTheSharePanelThatRecommendsTheApp() throws Exception {
		ShareAction.shared().clear();
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:首页; tap:礼包; tap:推荐给好友; item:1");
		CampusStart.run();

		assertEquals(ShareAction.shared().toString(), 1, ShareAction.shared().size());
		assertTrue(ShareAction.shared().get(0), ShareAction.shared().get(0).startsWith("WEIXIN | ")
				&& ShareAction.shared().get(0).endsWith("| http://www.mobile.example/land.html"));
	}
}
