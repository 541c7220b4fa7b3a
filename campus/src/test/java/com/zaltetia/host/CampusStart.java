package com.zaltetia.host;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.guide.GuideActivity;
import com.zaltetia.mobile.ui.welcome.WelcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the campus app under Robolectric (README: the start command): the Application, then the
 * launcher WelcomeActivity_, past its splash; a first run goes through the guide as a user would
 * (a touch on the lower third of its last page). Prints each screen and saves its picture under
 * campus/target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusStart {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
		Screen.show(welcome, "01-welcome");
		Screen.pass(5000);
		Intent next = Screen.nextStarted();
		if (next == null) {
			System.out.println("the welcome screen started nothing");
			return;
		}
		Activity screen = Screen.open(next);
		if (screen instanceof GuideActivity) {
			Screen.show(screen, "02-guide");
			leaveGuide((GuideActivity) screen);
			shadowOf(welcome).receiveResult(next, shadowOf(screen).getResultCode(), null);
			Screen.pass(500);
			screen = Screen.open(Screen.nextStarted());
		}
		Screen.show(screen, "03-" + screen.getClass().getSimpleName());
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
