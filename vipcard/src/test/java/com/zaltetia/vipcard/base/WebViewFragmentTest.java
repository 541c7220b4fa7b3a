package com.zaltetia.vipcard.base;

import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void thePosterIsSavedOnlyWithTheStoragePermission() throws Exception {
		System.setProperty("phone", "13800000002");
		System.setProperty("steps", "tap:福利; tap:校园美食探店; tap:立即申请; tap:保存海报; deny; tap:保存海报; grant");
		VipCardStart.run();

		assertTrue(ShadowToast.showedToast("未授权外部存储权限将无法保存图片"));
		assertTrue(ShadowToast.showedToast("图片保存成功"));
	}
}
