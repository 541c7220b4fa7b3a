package com.zaltetia.mobile.app.push;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.ui.partjob.PartJobListActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPushInTheBackgroundIsANotificationThatOpensTheAppAtItsLink() throws Exception {
		System.setProperty("phone", "13800000001");
		// push 2 links the part-time jobs; the app starts again with its welcome screen
		System.setProperty("steps", "home; push:2; notice; tap:跳过");
		Activity shown = CampusStart.run().current();

		assertEquals(PartJobListActivity_.class, shown.getClass());
	}
}
