package com.zaltetia.mobile.ui.welcome;

import android.view.View;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.stubs.server.CampusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeWithServerTest {

	private static CampusServer server;

	@BeforeClass
	public static void startServer() {
		server = Screen.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void notAFirstRun() {
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveString("version",
				AppInfoUtils.getVersionName(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theServersSplashBannerShowsWithASkipThatMovesOn() {
		WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		// until the server's banner shows
		Screen.passUntil(() -> welcome.findViewById(R.id.jumpContainer).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.jumpContainer).getVisibility());
		assertTrue(((TextView) welcome.findViewById(R.id.jumpOverView)).getText().toString().startsWith("跳过 ("));
		welcome.findViewById(R.id.jumpContainer).performClick();
		assertEquals(AppIndexActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
	}
}
