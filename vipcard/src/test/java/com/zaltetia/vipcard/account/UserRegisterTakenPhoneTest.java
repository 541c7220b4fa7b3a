package com.zaltetia.vipcard.account;

import android.app.Activity;

import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterTakenPhoneTest {

	@After
	public void clear() {
		System.clearProperty("zaltetia.location");
		System.clearProperty("steps");
	}

	@Test
	public void aWrongCodeAndThenATakenPhoneOfANearbySchoolAreRefused() throws Exception {
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("steps", "tap:注册; tap:#campusSelectView; grant; tap:北方示例大学; tap:下一步; type:#phoneNoInput=13800000001;"
				+ " tap:#smsCodeRefreshView; grant; type:#smsNumberInputView=000000; tap:#finish; type:#smsNumberInputView={sms}; tap:#finish");
		Activity shown = VipCardStart.run().current();

		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertTrue(ShadowToast.showedToast("该手机号已注册"));
		assertEquals(UserRegisterActivity.class, shown.getClass());
	}
}
