package com.zaltetia.mobile.ui.friends;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayResultHandlerTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		PayTask.setResultStatus(null);
	}

	@Test
	public void aPaidContactShowsOnTheReloadedProfile() throws Exception {
		PayTask.setResultStatus("9000");
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; item:3; tap:颜值交友：遇见你的TA; tap:找个一起晨跑的伙伴; tap:联系TA; tap:支付宝支付;"
				+ " tap:立即支付; scroll");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("支付成功"));
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[微信] [xiaofang_run]"));
		assertFalse(texts, texts.contains("[联系TA]"));
	}
}
