package com.zaltetia.mobile.ui.sms;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.ui.user.UserImplementActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneValidateActivityTest {

	@After
	public void clear() {
		System.clearProperty("steps");
	}

	@Test
	public void anUpstreamSmsCountsOnlyFromThePhoneBeingRegistered() throws Exception {
		System.setProperty("steps", "tap:注册; tap:#school_row; type:#schoolInput=bfsl; item:1; tap:#nextStep;"
				+ "type:#phoneNoInput=13900000010; tap:收不到验证码？;"
				+ "tap:发送短信; sms:13900000011; tap:发送短信; sms:13900000010");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("您还未发送短信或短信内容错误，请重新发送"));
		assertEquals(UserImplementActivity_.class, shown.getClass());
		assertEquals("1001", ((SchoolModel) shown.getIntent().getSerializableExtra("selected_shool")).school_id);
	}
}
