package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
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
public class PersonInfoActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void theNicknameIntroSexAndAvatarAreChanged() throws Exception {
		System.setProperty("phone", "13800000001");
		// 小红 is another user's nickname
		System.setProperty("steps", "tap:卡包; tap:#left_navi_img; tap:#personView; tap:昵称; type:#nick_name=小红;"
				+ " tap:#right_navi_img; type:#nick_name=明明; tap:#right_navi_img; tap:简介; type:#person_des=爱打篮球;"
				+ " tap:#right_navi_img; tap:性别; tap:确定; tap:女; tap:头像; tap:从相册选择; pick; tap:确定");
		Activity shown = CampusStart.run().current();

		assertTrue(ShadowToast.showedToast("昵称已被使用"));
		assertEquals(PersonInfoActivity_.class, shown.getClass());
		UserInfo user = new UserInfoFileServiceImpl(shown).getUserInfo();
		assertEquals("明明", user.nickname);
		assertEquals("爱打篮球", user.desc);
		assertEquals("f", user.sex);
		assertTrue(user.icon_s, user.icon_s.contains("/object/icon/"));
	}
}
