package com.zaltetia.vipcard.main;

import android.support.v4.app.Fragment;

import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
	}

	@Test
	public void aRecreatedMainScreenKeepsItsThreeTabsAndSwitchesThem() throws Exception {
		System.setProperty("phone", "13800000001");
		assertEquals(MainActivity.class, VipCardStart.run().current().getClass());

		// the logged-in user's main screen is recreated, as for a rotation
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().recreate();
		main.get().findViewById(R.id.homeTabButton1).performClick();
		Screen.pass(500);

		List<String> shown = new ArrayList<>();
		for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
			shown.add(fragment.getClass().getSimpleName() + (fragment.isHidden() ? "" : " shown"));
		}
		assertEquals("[MainFragment, WelfareFragment shown, VipCardFragment]", shown.toString());
	}
}
