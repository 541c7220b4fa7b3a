package com.zaltetia.mobile.ui.activity;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OpenCardWithoutPhoneTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.auth");
	}

	@Test
	public void aUserWithoutAPhoneBindsOneBeforeTheNextCard() throws Exception {
		// signed up through QQ: no phone; after the first card the screen asks for one
		System.setProperty("zaltetia.auth", "openid=qq123,screen_name=QQ小新,gender=女");
		System.setProperty("steps", "tap:QQ; tap:#school_row; type:#schoolInput=北方; item:1; tap:完成注册; tap:卡包; tap:激活卡片;"
				+ " type:#cardContent=HB0050001; type:#cardPwd=583921; tap:完成; back; tap:激活卡片; type:#phoneNoInput=13900000011;"
				+ " tap:#codeRequestBtn; type:#smsCodeInput={sms}; tap:提交");
		Activity shown = CampusStart.run().current();

		assertEquals(OpenCardActivity_.class, shown.getClass());
		// the card read again after the binding, in the same session
		assertEquals("13900000011", new UserInfoFileServiceImpl(shown).getHBCardInfo().mobile);
	}
}
