package com.zaltetia.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.guide.GuideActivity;
import com.zaltetia.mobile.ui.welcome.WelcomeActivity_;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.stubs.server.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the campus app under Robolectric (README: the start command). The host's part: starts
 * the stand-in server on this machine with a data file (-Ddata=..., default the sample in
 * stubs/data) and points the app at it (zaltetia.server), fills the phone's album with a few
 * pictures (DeviceAlbum) and its storage, creates the Application and the launcher WelcomeActivity_, lets the
 * splash run and opens each screen the app starts. A first
 * run goes through the guide as a user would (a touch on the lower third of its last page).
 * With -Dphone=NUMBER it then logs in on the app index as a user would: 登录, the phone number,
 * 获取验证码, the code the server issued (-Dcode=... types another), 登录.
 * Then it carries out the user actions of -Dsteps="…" (see Steps).
 * Prints each screen and saves its picture under campus/target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusStart {

	@Test
	public void start() throws Exception {
		run();
	}

	/** The whole run; returns it with the screen that shows at the end. */
	public static Steps run() throws Exception {
		CampusServer server = Screen.startServer();
		DeviceAlbum.fill();
		// the phone's storage is there (downloads go to it)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
			Screen.pass(1500);
			Screen.show(welcome, "01-welcome");
			Screen.pass(5000);
			Intent next = Screen.nextStarted();
			Activity screen = Screen.open(next);
			if (screen instanceof GuideActivity) {
				Screen.show(screen, "02-guide");
				leaveGuide((GuideActivity) screen);
				shadowOf(welcome).receiveResult(next, shadowOf(screen).getResultCode(), null);
				Screen.pass(500);
				screen = Screen.open(Screen.nextStarted());
			}
			Screen.show(screen, "03-" + screen.getClass().getSimpleName());
			String phone = System.getProperty("phone");
			if (phone != null) {
				screen.findViewById(R.id.loginBtn).performClick();
				Activity login = Screen.open(Screen.nextStarted());
				logIn(login, phone, server);
				Screen.show(login, "04-login");
				next = Screen.nextStarted();
				while (next != null && next.getComponent() == null) {
					next = Screen.nextStarted();
				}
				// the log-in stays while it shows a dialog (an update on offer) or a refusal
				screen = login;
				if (next != null) {
					screen = Screen.open(next);
					Screen.pass(3000);
					Screen.show(screen, "05-" + screen.getClass().getSimpleName());
				}
			}
			return Steps.run(server, screen, "s");
		} finally {
			server.stop();
		}
	}

	/** Types the phone number, asks for a code, types it and presses 登录, as a user would. */
	public static void logIn(Activity login, String phone, CampusServer server) {
		((InputEditText) login.findViewById(R.id.phoneNoInput)).getEtContent().setText(phone);
		SmsCheckCodeSendView codeView = (SmsCheckCodeSendView) login.findViewById(R.id.smsCodeInput);
		codeView.getCheckReqView().performClick();
		Screen.passUntil(() -> server.smsCode(phone) != null);
		String code = System.getProperty("code", server.smsCode(phone));
		System.out.println("  typed code: " + code);
		((EditText) codeView.getEtContent()).setText(code == null ? "" : code);
		Toast shown = ShadowToast.getLatestToast();
		login.findViewById(R.id.loginBtn).performClick();
		// until the server's answer: the user is stored, or a message shows
		UserInfoFileServiceImpl users = new UserInfoFileServiceImpl(login);
		Screen.passUntil(() -> users.getUserInfo() != null || ShadowToast.getLatestToast() != shown);
	}

	/** Pages to the last guide image and touches its lower third. */
	public static void leaveGuide(GuideActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		Screen.pass(100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				long now = SystemClock.uptimeMillis();
				MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() - 10f, 0);
				page.dispatchTouchEvent(down);
			}
		}
	}
}
