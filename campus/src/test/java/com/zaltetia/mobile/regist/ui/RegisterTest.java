package com.zaltetia.mobile.regist.ui;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@After
	public void clear() {
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	@Test
	public void aNewUserRegistersFromTheAppIndexAfterATakenPhoneAndAWrongCodeAreRefused() throws Exception {
		System.setProperty("zaltetia.location", "39.98,116.32");
		System.setProperty("steps", "tap:注册; tap:#school_row; tap:北方理工学院; tap:#nextStep;"
				+ "type:#phoneNoInput=13800000001; type:#verifyNumberInputView=ab12; tap:#codeRequestBtn; tap:好;"
				+ "type:#phoneNoInput=13900000009; tap:#codeRequestBtn; tap:好;"
				+ "type:#smsCodeInput=000000; tap:#nextStep; type:#smsCodeInput={sms}; tap:#nextStep;"
				+ "tap:#headSelector; tap:从相册选择; pick; tap:确定;"
				+ "type:#userNickInput=小新; tap:#userSexSelector; tap:完成注册");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("该手机号已注册"));
		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertEquals(MainActivity_.class, shown.getClass());
		UserInfo user = new UserInfoFileServiceImpl(shown).getUserInfo();
		assertEquals("13900000009", user.mobile);
		assertEquals("小新", user.nickname);
		assertEquals("1003", user.schoolid);
		assertEquals("f", user.sex);
	}
}
