package com.zaltetia.mobile.ui.activity;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HBCardPurchaseActivityTest {

	/** the me tab, buy two campus cards, the order form with a short phone number, then the right one and an address, Alipay */
	private static final String ORDER = "tap:卡包; tap:购买黑白卡; tap:校园黑卡 ¥69; tap:#addView; tap:立即购买;"
			+ " type:#orderUserName=王小明; type:#phoneNo=1380000000; scroll; tap:支付宝; tap:提交订单; type:#phoneNo=13800000001;"
			+ " tap:#addressView; type:#addressInputView=北方示例大学 7号楼 301; tap:#right_navi_img; scroll; tap:提交订单";

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void anUnpaidOrderStaysInMyOrdersAndCanBeCancelled() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", ORDER + "; tap:待付款; tap:取消订单; tap:是; back");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("手机号有误"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		assertEquals(ActMyOrderActivity_.class, shown.getClass());
		// the new order first, cancelled, and the sample's completed one
		String texts = Screen.texts(shown);
		assertTrue(texts, texts.startsWith("[订单编号：O"));
		assertTrue(texts, texts.contains("[已取消] [校园黑卡 ¥69]"));
		assertTrue(texts, texts.contains("[x2] [￥138.00]"));
		assertTrue(texts, texts.contains("[已完成] [校园白卡 ¥19]"));
	}
}
