package com.zaltetia.mobile.ui.setting.appinfo;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theUpdateCheckSaysThisVersionIsTheNewest() throws Exception {
		System.setProperty("phone", "13800000001");
		// the sample's newest version is 1.0, the app's own
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:关于我们; tap:检查更新");
		Steps run = CampusStart.run();

		assertEquals(AboutActivity_.class, run.current().getClass());
		assertTrue(ShadowToast.showedToast("已是最新版本"));
	}
}
