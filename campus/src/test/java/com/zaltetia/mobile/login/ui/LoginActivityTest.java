package com.zaltetia.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.stubs.server.CampusServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static CampusServer server;

	@BeforeClass
	public static void startServer() {
		server = Screen.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static Activity openLogin() throws Exception {
		Activity index = Robolectric.buildActivity(AppIndexActivity.class).setup().get();
		index.findViewById(R.id.loginBtn).performClick();
		Intent intent;
		do {
			intent = Screen.nextStarted();
		} while (!LoginActivity_.class.getName().equals(intent.getComponent().getClassName()));
		return Screen.open(intent);
	}

	private static Intent nextScreen(String className) {
		for (Intent intent = Screen.nextStarted(); intent != null; intent = Screen.nextStarted()) {
			if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void aWrongCodeIsRefusedThenTheRightOneOpensTheMainScreenAndItsFourTabs() throws Exception {
		Activity login = openLogin();
		System.setProperty("code", "000000");
		try {
			CampusStart.logIn(login, "13800000001", server);
		} finally {
			System.clearProperty("code");
		}
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication()).getUserInfo());
		assertNull(nextScreen(MainActivity_.class.getName()));

		((SmsCheckCodeSendView) login.findViewById(R.id.smsCodeInput)).getEtContent().setText(server.smsCode("13800000001"));
		login.findViewById(R.id.loginBtn).performClick();
		Screen.passUntil(() -> new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication()).getUserInfo() != null);
		assertEquals("10001", new UserInfoFileServiceImpl(RuntimeEnvironment.getApplication()).getUserInfo().userid);
		FragmentActivity main = (FragmentActivity) Screen.open(nextScreen(MainActivity_.class.getName()));
		Screen.pass(1000);
		// the first launch opens on the card tab, with its button marked
		assertEquals("CardUserFragment_", visibleFragment(main));
		assertTrue(main.findViewById(R.id.cardTabButton).isSelected());
		int[] tabs = { R.id.partnerTabButton, R.id.topicTabButton, R.id.cardTabButton, R.id.mainTabButton };
		String[] shown = { "PartnerFragment_", "TopicListFragment_", "CardUserFragment_", "MainPageFragment_" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Screen.pass(500);
			assertEquals(shown[i], visibleFragment(main));
		}
	}

	private static String visibleFragment(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.fragmentContainer) {
				return fragment.getClass().getSimpleName();
			}
		}
		assertNotNull(null);
		return null;
	}
}
