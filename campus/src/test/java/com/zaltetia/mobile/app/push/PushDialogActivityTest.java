package com.zaltetia.mobile.app.push;

import android.app.Activity;

import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.ui.friends.FriendsListActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushDialogActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPushInTheForegroundShowsAsADialogWhoseViewFollowsItsLink() throws Exception {
		System.setProperty("phone", "13800000001");
		// push 1 links the friends lists and asks to show in the foreground
		System.setProperty("steps", "push:1; tap:查看");
		Activity shown = CampusStart.run().current();

		assertEquals(FriendsListActivity_.class, shown.getClass());
	}
}
