package com.zaltetia.mobile.ui.search;

import android.app.Activity;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SearchBoardResultActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void anActFoundByTheBoardSearchOpensItsDetail() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:合作伙伴; tap:#right_navi_img; type:#searchEdit=迎新; enter; tap:#boardNoView; item:1");
		Activity shown = CampusStart.run().current();

		assertEquals(ActDetailActivity_.class, shown.getClass());
		assertFalse(shown.isFinishing());
		// the act's detail and its vote came from the server
		assertEquals("投票(3)", ((Button) shown.findViewById(R.id.btn_Submit)).getText().toString());
	}
}
