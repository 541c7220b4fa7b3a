package com.zaltetia.mobile.ui.message;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.model.res.msg.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivateMsgSettingActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aBlockedUsersMessageDoesNotArrive() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; swipe:left; item:1; tap:#right_navi_img; tap:关; back;"
				+ " pmsg:13800000002=在吗");
		Steps run = CampusStart.run();

		assertEquals(PrivateMsgDetailActivity_.class, run.current().getClass());
		ChatInfo last = (ChatInfo) run.adapter().getItem(run.adapter().getCount() - 1);
		assertEquals("好的，九点", last.content);
	}
}
