package com.zaltetia.vipcard.welcome;

import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.stubs.server.CampusServer;
import com.zaltetia.vipcard.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void aNewUserSeesTheServersBannerCountDownThenTheIndex() {
		CampusServer server = Screen.startServer();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// until the server's banner shows, with the skip countdown
		Screen.passUntil(() -> ((TextView) welcome.findViewById(R.id.jumpOverView)).getText().toString().startsWith("跳过 ("));
		assertTrue(((TextView) welcome.findViewById(R.id.jumpOverView)).getText().toString().startsWith("跳过 ("));
		Screen.pass(3000);
		assertEquals(IndexActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
		server.stop();
	}

	@Test
	public void leavingTheSplashWithBackOpensNoScreenAfterwards() {
		CampusServer server = Screen.startServer();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		Screen.pass(5000);
		assertNull(Screen.nextStarted());
		server.stop();
	}
}
