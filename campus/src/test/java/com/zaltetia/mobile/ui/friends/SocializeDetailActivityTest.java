package com.zaltetia.mobile.ui.friends;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocializeDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aCommentIsListedAndAnUnpaidContactStaysHidden() throws Exception {
		System.setProperty("phone", "13800000001");
		// paying without a pay method is refused; Alipay answers unpaid
		System.setProperty("steps", "tap:话题; item:3; tap:颜值交友：遇见你的TA; tap:找个一起晨跑的伙伴; tap:评论;"
				+ " type:#addCommentEdit=我也想一起跑; tap:#addComment; tap:联系TA; tap:立即支付; tap:联系TA; tap:支付宝支付;"
				+ " tap:立即支付; scroll");
		Activity shown = CampusStart.run().current();

		assertEquals(SocializeDetailActivity_.class, shown.getClass());
		assertTrue(ShadowToast.showedToast("请选择支付方式"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.contains("[全部评论(2)]") && texts.contains("[我也想一起跑]") && texts.contains("[联系TA]"));
		assertFalse(texts, texts.contains("[xiaofang_run]"));
	}
}
