package com.zaltetia.mobile.ui.share;

import com.umeng.socialize.ShareAction;
import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharePopViewUMTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		ShareAction.shared().clear();
	}

	@Test
	public void aTopicGoesToEachPlatformOfThePanelWithTheLinkTheServerGaveForIt() throws Exception {
		ShareAction.shared().clear();
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:1; item:1; tap:#shareView; item:1; tap:#shareView; item:2;"
				+ " tap:#shareView; item:3; tap:#shareView; item:4; tap:#shareView; item:5");
		CampusStart.run();

		List<String> shared = ShareAction.shared();
		String[][] expected = { { "WEIXIN", "weixin" }, { "WEIXIN_CIRCLE", "pengyouquan" }, { "SINA", "weibo" }, { "QQ", "qqhaoyou" },
				{ "QZONE", "qqzone" } };
		assertEquals(shared.toString(), expected.length, shared.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue(shared.get(i), shared.get(i).startsWith(expected[i][0] + " | ")
					&& shared.get(i).endsWith("/openapi/page/index?act=Share&msg_id=T1&rc=" + expected[i][1]));
		}
	}
}
