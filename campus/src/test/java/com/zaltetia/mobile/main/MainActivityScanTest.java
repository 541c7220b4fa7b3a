package com.zaltetia.mobile.main;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.life.HtmlWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityScanTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.camera");
	}

	@Test
	public void aScannedCodeOfAPageOpensThatPage() throws Exception {
		System.setProperty("phone", "13800000001");
		// the camera sees the QR code of the stand-in server's points mall page
		System.setProperty("steps", "camera:{base}/openapi/page/index?act=Market; tap:扫码");
		Steps run = CampusStart.run();

		assertEquals(HtmlWebActivity.class, run.current().getClass());
		assertEquals("[银两商场] [分享]", Screen.texts(run.current()));
	}
}
