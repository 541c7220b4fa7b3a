package com.zaltetia.mobile.ui.user;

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
public class OtherUserImplementActivityTest {

	@After
	public void clear() {
		System.clearProperty("steps");
		System.clearProperty("zaltetia.auth");
	}

	@Test
	public void anAuthorisedQqUserPicksASchoolAndAFreeNicknameAndIsLoggedIn() throws Exception {
		System.setProperty("zaltetia.auth", "openid=qq123,screen_name=小明,gender=女");
		System.setProperty("steps", "tap:QQ; tap:完成注册; tap:#school_row; type:#schoolInput=北方示例; item:1;"
				+ "tap:完成注册; type:#userNickInput=QQ小新; tap:完成注册");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("请选择学校"));
		assertTrue(ShadowToast.showedToast("昵称已被使用"));
		assertEquals(MainActivity_.class, shown.getClass());
		UserInfo user = new UserInfoFileServiceImpl(shown).getUserInfo();
		assertEquals("QQ小新", user.nickname);
		assertEquals("1001", user.schoolid);
		assertEquals("f", user.sex);
	}
}
