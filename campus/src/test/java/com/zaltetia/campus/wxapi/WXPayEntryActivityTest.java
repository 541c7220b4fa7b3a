package com.zaltetia.campus.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.host.ShadowWXApi;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.ui.activity.ActOrderSuccessZalteTiaKaActivity_;
import com.zaltetia.mobile.ui.activity.PayOrderInfoActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		ShadowWXApi.setPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
	}

	@Test
	public void aPaidWeChatOrderEndsOnTheSuccessPageAndClosesTheOrderForm() throws Exception {
		// the test's own call: WeChat answers paid this time
		ShadowWXApi.setPayErrCode(BaseResp.ErrCode.ERR_OK);
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:购买黑白卡; tap:校园黑卡 ¥69; tap:立即购买; type:#orderUserName=王小明;"
				+ " type:#phoneNo=13800000001; tap:#addressView; type:#addressInputView=北方示例大学 7号楼 301;"
				+ " tap:#right_navi_img; scroll; tap:微信支付; tap:提交订单");
		Steps run = CampusStart.run();

		Activity shown = run.current();
		assertEquals(ActOrderSuccessZalteTiaKaActivity_.class, shown.getClass());
		String orderId = shown.getIntent().getStringExtra("orderid");
		String texts = Screen.texts(shown);
		assertTrue(texts, orderId.startsWith("O") && texts.contains("[订单编号：" + orderId + "]"));
		for (Activity screen : run.screens()) {
			assertFalse(screen instanceof PayOrderInfoActivity_);
		}
	}
}
