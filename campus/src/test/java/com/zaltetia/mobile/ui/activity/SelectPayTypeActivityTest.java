package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectPayTypeActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void anEmptiedQuantityCountsAsNoneSoPlusMakesItOne() throws Exception {
		System.setProperty("phone", "13800000001");
		// the fourth act of the home list is sold (黑卡会员观影)
		System.setProperty("steps", "tap:首页; item:4; tap:#payButton; type:#numberEditView=; tap:#addView");
		Activity shown = CampusStart.run().current();

		assertEquals(SelectPayTypeActivity_.class, shown.getClass());
		assertEquals("1", ((TextView) shown.findViewById(R.id.numberEditView)).getText().toString());
	}
}
