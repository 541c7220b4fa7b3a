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
public class AppSettingFeedbackTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void feedbackGoesToTheOfficialAccountAndAnEmptyOneIsNotSent() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:意见反馈; tap:#sendMsg;"
				+ " type:#sendContent=希望增加夜间模式; tap:#sendMsg");
		Steps run = CampusStart.run();

		assertEquals(PrivateMsgDetailActivity_.class, run.current().getClass());
		assertEquals(1, run.adapter().getCount());
		ChatInfo sent = (ChatInfo) run.adapter().getItem(0);
		assertEquals("希望增加夜间模式", sent.content);
		assertEquals("10000", sent.to_userid);
		assertEquals(ChatInfo.STATE_SENDED, sent.status);
	}
}
