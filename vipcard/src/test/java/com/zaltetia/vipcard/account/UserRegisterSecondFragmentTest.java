package com.zaltetia.vipcard.account;

import android.app.Activity;

import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;
import com.zaltetia.vipcard.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterSecondFragmentTest {

	@After
	public void clear() {
		System.clearProperty("steps");
	}

	@Test
	public void aNewPhoneOfAFoundSchoolIsRegisteredAndLoggedIn() throws Exception {
		// the school is found by its name without the location permission
		System.setProperty("steps", "tap:注册; tap:#campusSelectView; deny; tap:暂不开启; type:#schoolInput=理工; tap:北方理工学院; tap:下一步;"
				+ " type:#phoneNoInput=13900000008; tap:#smsCodeRefreshView; grant; type:#smsNumberInputView={sms}; tap:#finish; tap:黑卡");
		Activity shown = VipCardStart.run().current();

		assertEquals(MainActivity.class, shown.getClass());
		assertTrue(Screen.texts(shown), Screen.texts(shown).contains("[北方理工学院  139****0008]"));
	}
}
