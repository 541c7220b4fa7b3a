package com.zaltetia.vipcard.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltetia.campus.R;
import com.zaltetia.host.Screen;
import com.zaltetia.host.VipCardStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aRecreatedMainScreenKeepsItsThreeTabsAndSwitchesThem() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:黑卡");
		Activity main = VipCardStart.run().current();
		assertEquals(MainActivity.class, main.getClass());

		List<Activity> created = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		main.recreate();
		Screen.pass(500);
		MainActivity recreated = (MainActivity) created.get(0);
		recreated.findViewById(R.id.homeTabButton1).performClick();
		Screen.pass(500);

		List<String> shown = new ArrayList<>();
		for (Fragment fragment : recreated.getSupportFragmentManager().getFragments()) {
			shown.add(fragment.getClass().getSimpleName() + (fragment.isHidden() ? "" : " shown"));
		}
		assertEquals("[MainFragment, WelfareFragment shown, VipCardFragment]", shown.toString());
	}
}
