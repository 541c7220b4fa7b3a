package com.zaltetia.mobile.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTextTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPushInTheBackgroundShowsItsTitleAndItsText() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "home; push:1");
		Context app = CampusStart.run().current().getApplicationContext();

		List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		Notification last = shown.get(shown.size() - 1);
		assertEquals("交友季", String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("同城的TA在等你", String.valueOf(last.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}
}
