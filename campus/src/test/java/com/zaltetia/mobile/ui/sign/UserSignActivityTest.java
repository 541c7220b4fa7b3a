package com.zaltetia.mobile.ui.sign;

import android.app.Activity;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserSignActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aDaySignsOnceForItsRewardAndStaysSignedOnTheNextVisit() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:首页; tap:#userSign; tap:签到; tap:已签到; back; tap:#userSign");
		Activity shown = CampusStart.run().current();

		assertEquals(UserSignActivity_.class, shown.getClass());
		TextView button = (TextView) shown.findViewById(R.id.signActionView);
		assertEquals("已签到", button.getText().toString());
		assertFalse(button.isEnabled());
		assertEquals("已连续签到1天", ((TextView) shown.findViewById(R.id.signDaysView)).getText().toString());
		// the sample user had 120 taels; the first day of the round gives 5, once
		assertEquals(125, new UserInfoFileServiceImpl(shown).getUserInfo().taelsum);
	}
}
