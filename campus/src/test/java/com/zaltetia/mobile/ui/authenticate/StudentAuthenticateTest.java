package com.zaltetia.mobile.ui.authenticate;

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
public class StudentAuthenticateTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
		System.clearProperty("zaltetia.location");
	}

	@Test
	public void aStudentCardCheckWithoutPhotoIsRefusedThenTheFullOneIsPending() throws Exception {
		// no school near this position: the location check offers the student card check
		System.setProperty("zaltetia.location", "31.23,121.47");
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:认证信息; tap:学生证认证; tap:确定;"
				+ "tap:#enterYearView; tap:确定; type:#majorInputView=软件工程; type:#numberInputView=2015012345;"
				+ "tap:#authenticateBtn;"
				+ "tap:#authen_photo1; pick; tap:#authenticateBtn; tap:好的");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("请拍摄学生证照片"));
		assertEquals(MainActivity_.class, shown.getClass());
		UserInfo user = new UserInfoFileServiceImpl(shown).getUserInfo();
		assertEquals(0, user.user_status.verify_status);
		assertEquals("软件工程", user.user_status.major);
	}
}
