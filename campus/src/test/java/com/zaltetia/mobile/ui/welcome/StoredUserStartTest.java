package com.zaltetia.mobile.ui.welcome;

import android.content.Intent;

import com.zaltetia.host.Screen;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.stubs.server.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class StoredUserStartTest {

	@Test
	public void aStoredUserGoesToTheMainScreenAndGetsAFreshSession() throws Exception {
		CampusServer server = Screen.startServer();
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveString("version",
				AppInfoUtils.getVersionName(RuntimeEnvironment.getApplication()));
		new LoginService(RuntimeEnvironment.getApplication()).newDeviceSMSReq("13800000001");
		LoginRes res = new LoginService(RuntimeEnvironment.getApplication()).login("13800000001", "", server.smsCode("13800000001"));
		UserInfoFileServiceImpl users = new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication());
		users.saveUserInfo(res.data);
		String oldSession = res.data.session_id;

		Robolectric.buildActivity(WelcomeActivity_.class).setup();
		Screen.pass(5000);
		Intent next = Screen.nextStarted();
		assertEquals("com.zaltetia.mobile.main.MainActivity_", next.getComponent().getClassName());
		for (int i = 0; i < 50 && oldSession.equals(users.getUserInfo().session_id); i++) {
			Thread.sleep(100);
		}
		UserInfo user = users.getUserInfo();
		assertNotEquals(oldSession, user.session_id);
		assertEquals(0, new LoginService(RuntimeEnvironment.getApplication()).checkVesion("1.0").errno);
		server.stop();
	}
}
