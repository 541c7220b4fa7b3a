package com.zaltetia.mobile.ui.setting;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgRemindSettingActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aNoticeKindTurnedOffStaysOffWhenTheScreenOpensAgain() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_left_img; tap:新消息提醒; tap:开; back; tap:新消息提醒");
		Steps run = CampusStart.run();

		assertEquals(MsgRemindSettingActivity_.class, run.current().getClass());
		MsgRemindSettingActivity shown = (MsgRemindSettingActivity) run.current();
		assertFalse(shown.commentMsgView.getToggleView().isChecked());
		assertTrue(shown.agreeMsgView.getToggleView().isChecked());
	}
}
