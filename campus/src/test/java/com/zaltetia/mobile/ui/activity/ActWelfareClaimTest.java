package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActWelfareClaimTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void anActsWelfareIsClaimedForACode() throws Exception {
		System.setProperty("phone", "13800000001");
		// the last act of the home list has a welfare
		System.setProperty("steps", "tap:首页; scroll; item:14; tap:领取福利");
		Activity shown = CampusStart.run().current();

		assertEquals("已领取", ((TextView) shown.findViewById(R.id.payButton)).getText().toString());
		String dialog = Screen.texts(Screen.dialog(shown).getWindow().getDecorView());
		assertTrue(dialog, dialog.matches("(?s)\\[兑换码\\n[0-9A-F]{8}\\].*"));
	}
}
