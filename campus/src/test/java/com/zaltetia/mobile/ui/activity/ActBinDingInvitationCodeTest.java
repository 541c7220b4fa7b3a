package com.zaltetia.mobile.ui.activity;

import com.alipay.sdk.app.PayTask;
import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActBinDingInvitationCodeTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		PayTask.setResultStatus(null);
	}

	@Test
	public void theChosenCardOfAPaidOrderIsBoundAfterThePhoneIsBound() throws Exception {
		// the test's own call: Alipay answers paid this time
		PayTask.setResultStatus("9000");
		System.setProperty("phone", "13800000002");
		// a chosen number, paid; on the success page the card is bound: a new phone first, with a
		// wrong SMS code and then the right one
		System.setProperty("steps", "tap:卡包; tap:购买黑白卡; tap:HB0020520; tap:立即购买; type:#orderUserName=小红;"
				+ " type:#phoneNo=13800000002; tap:#addressView; type:#addressInputView=南方示例学院 3号楼; tap:#right_navi_img;"
				+ " scroll; tap:支付宝; tap:提交订单; tap:绑定卡片; type:#phoneNoInput=13900000002; tap:#codeRequestBtn;"
				+ " type:#smsCodeInput=000000; tap:提交; type:#smsCodeInput={sms}; tap:提交");

		assertEquals(ActOrderSuccessZalteTiaKaActivity_.class, CampusStart.run().current().getClass());
		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertTrue(ShadowToast.showedToast("开卡成功"));
	}
}
