package com.zaltetia.host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.flashexpress.express.user.UserDataServiceFileImpl;

import com.zaltetia.campus.R;
import com.zaltetia.stubs.server.CampusServer;
import com.zaltetia.vipcard.index.IndexActivity;
import com.zaltetia.vipcard.welcome.WelcomeActivity;
import com.zaltetia.vipcard.widget.input.InputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the vipcard app under Robolectric (README: the start command). The host's part: starts
 * the stand-in server (-Ddata=...) and points the app at it, creates VipCardApplication and the
 * launcher WelcomeActivity, lets the splash run and opens each screen the app starts. With
 * -Dphone=NUMBER it logs in on the index screen as a user would: 登录, the number, 获取验证码 (allowing
 * the phone-state permission it asks for), the
 * code the server issued (-Dcode=... types another), 登录. Then it carries out the user actions
 * of -Dsteps="…" (see Steps). Prints each screen and saves its
 * picture under vipcard/target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCardStart {

	@Test
	public void start() throws Exception {
		run();
	}

	/** The whole run; returns it with the screen that shows at the end. */
	public static Steps run() throws Exception {
		CampusServer server = Screen.startServer();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			Screen.pass(1500);
			Screen.show(welcome, "v01-welcome");
			Screen.pass(5000);
			Activity screen = Screen.open(Screen.nextStarted());
			Screen.show(screen, "v02-" + screen.getClass().getSimpleName());
			String phone = System.getProperty("phone");
			if (phone != null && screen instanceof IndexActivity) {
				screen.findViewById(R.id.loginUser).performClick();
				Activity login = Screen.open(Screen.nextStarted());
				logIn(login, phone, server);
				Screen.show(login, "v03-login");
				Intent next = Screen.nextStarted();
				while (next != null && next.getComponent() == null) {
					next = Screen.nextStarted();
				}
				if (next != null) {
					screen = Screen.open(next);
					Screen.pass(2000);
					Screen.show(screen, "v04-" + screen.getClass().getSimpleName());
				}
			}
			return Steps.run(server, screen, "vs");
		} finally {
			server.stop();
		}
	}

	/** Types the phone number, asks for a code, types it and presses 登录, as a user would. */
	public static void logIn(Activity login, String phone, CampusServer server) {
		// the user allows the phone-state permission the login screen asks for
		shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		((InputEditText) login.findViewById(R.id.phoneNoInput)).getEtContent().setText(phone);
		login.findViewById(R.id.smsCodeRefreshView).performClick();
		Screen.passUntil(() -> server.smsCode(phone) != null);
		String code = System.getProperty("code", server.smsCode(phone));
		System.out.println("  typed code: " + code);
		((InputEditText) login.findViewById(R.id.smsNumberInputView)).getEtContent().setText(code == null ? "" : code);
		Toast shown = ShadowToast.getLatestToast();
		login.findViewById(R.id.loginBtn).performClick();
		// until the server's answer: the user is stored, or a message shows
		UserDataServiceFileImpl users = new UserDataServiceFileImpl(login);
		Screen.passUntil(() -> users.getUserInfo() != null || ShadowToast.getLatestToast() != shown);
	}
}
