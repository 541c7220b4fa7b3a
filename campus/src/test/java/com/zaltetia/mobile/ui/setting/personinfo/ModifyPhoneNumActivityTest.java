package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneNumActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void thePhoneChangesWithTheCodeSentToTheNewPhone() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:#personView; tap:修改; type:#phoneNoInput=13900000020;"
				+ " tap:#codeRequestBtn; type:#smsCodeInput=000000; tap:#submitBindPhone; type:#smsCodeInput={sms};"
				+ " tap:#submitBindPhone");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertEquals(PersonInfoActivity_.class, shown.getClass());
		assertEquals("13900000020", new UserInfoFileServiceImpl(shown).getUserInfo().mobile);
	}
}
