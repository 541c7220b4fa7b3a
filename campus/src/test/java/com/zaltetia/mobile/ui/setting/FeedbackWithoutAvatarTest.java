package com.zaltetia.mobile.ui.setting;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.model.res.msg.ChatInfo;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackWithoutAvatarTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aUserWithNoAvatarSendsFeedback() throws Exception {
		// 13800000002 has no avatar
		System.setProperty("phone", "13800000002");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:意见反馈; type:#sendContent=图书馆能开到十二点吗; tap:#sendMsg");
		Steps run = CampusStart.run();

		assertEquals(PrivateMsgDetailActivity_.class, run.current().getClass());
		assertEquals(ChatInfo.STATE_SENDED, ((ChatInfo) run.adapter().getItem(0)).status);
	}
}
