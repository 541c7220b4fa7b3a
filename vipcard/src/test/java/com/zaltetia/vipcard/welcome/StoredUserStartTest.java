package com.zaltetia.vipcard.welcome;

import android.app.Dialog;
import android.content.Intent;

import com.flashexpress.express.user.UserDataServiceFileImpl;
import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;
import com.zaltetia.stubs.server.CampusServer;
import com.zaltetia.vipcard.account.UserAccountActivityTest;
import com.zaltetia.vipcard.index.IndexActivity;
import com.zaltetia.vipcard.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoredUserStartTest {

	@Test
	public void aStoredUserIsReLoggedInAndARefusedOneGoesBackToTheIndex() throws Exception {
		CampusServer server = Screen.startServer();
		VipCardStart.logIn(UserAccountActivityTest.openLogin(), "13800000001", server);
		UserDataServiceFileImpl users = new UserDataServiceFileImpl(RuntimeEnvironment.getApplication());
		String session = users.getUserInfo().getSessionid();

		// started again: re-login, then the main screen
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Screen.pass(5000);
		assertNotNull(UserAccountActivityTest.next(MainActivity.class));
		Screen.passUntil(() -> !session.equals(users.getUserInfo().getSessionid()));
		assertEquals(false, session.equals(users.getUserInfo().getSessionid()));

		// the same phone logs in on another device, so this one's session is refused (errno 1002)
		get(server.baseUrl() + "/openapi/user/util?act=SendSmsCode&phonenum=13800000001&type=2");
		get(server.baseUrl() + "/openapi/user/login?act=NewDeviceLogin&phonenum=13800000001&smscheckcode=" + server.smsCode("13800000001"));
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Screen.pass(5000);
		Screen.open(UserAccountActivityTest.next(MainActivity.class));
		Screen.passUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirmButton).performClick();
		Screen.pass(500);
		assertNull(users.getUserInfo());
		Intent index = UserAccountActivityTest.next(IndexActivity.class);
		assertNotNull(index);
		server.stop();
	}

	private static void get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			while (in.read() >= 0) {
			}
		}
	}
}
