package com.zaltetia.vipcard.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.flashexpress.express.user.UserDataServiceFileImpl;
import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;
import com.zaltetia.stubs.server.CampusServer;
import com.zaltetia.vipcard.index.IndexActivity;
import com.zaltetia.vipcard.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

	/** Opens the login screen from the index, as the index's 登录 does. */
	public static Activity openLogin() throws Exception {
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.loginUser).performClick();
		return Screen.open(Screen.nextStarted());
	}

	/** The next started screen of the class, skipping others. */
	public static Intent next(Class<?> screen) {
		for (Intent intent = Screen.nextStarted(); intent != null; intent = Screen.nextStarted()) {
			if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void aWrongCodeIsRefusedThenTheRightOneOpensTheMainScreenAndItsThreeTabs() throws Exception {
		CampusServer server = Screen.startServer();
		Activity login = openLogin();
		System.setProperty("code", "000000");
		try {
			VipCardStart.logIn(login, "13800000001", server);
		} finally {
			System.clearProperty("code");
		}
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(new UserDataServiceFileImpl(RuntimeEnvironment.getApplication()).getUserInfo());

		VipCardStart.logIn(login, "13800000001", server);
		assertEquals("13800000001", new UserDataServiceFileImpl(RuntimeEnvironment.getApplication()).getUserInfo().getMobile());
		FragmentActivity main = (FragmentActivity) Screen.open(next(MainActivity.class));
		int[] tabs = { R.id.homeTabButton1, R.id.homeTabButton2, R.id.homeTabButton };
		String[] shown = { "WelfareFragment", "VipCardFragment", "MainFragment" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Screen.pass(300);
			assertEquals(shown[i], visibleFragment(main));
		}
		server.stop();
	}

	private static String visibleFragment(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment.isAdded() && !fragment.isHidden()) {
				return fragment.getClass().getSimpleName();
			}
		}
		return null;
	}
}
