package com.zaltetia.mobile.ui.message;

import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.biz.msg.ChatInfoDBOperatorImpl;
import com.zaltetia.mobile.model.res.msg.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivateMsgDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aSentMessageAndThePushedReplyShowAndAreKeptOnThePhone() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; swipe:left; item:1; type:#sendContent=收到，九点见;"
				+ " tap:#sendMsg; pmsg:13800000002=那就九点门口见");
		Steps run = CampusStart.run();

		assertEquals(PrivateMsgDetailActivity_.class, run.current().getClass());
		int count = run.adapter().getCount();
		ChatInfo sent = (ChatInfo) run.adapter().getItem(count - 2);
		ChatInfo reply = (ChatInfo) run.adapter().getItem(count - 1);
		assertEquals("收到，九点见", sent.content);
		assertEquals(ChatInfo.STATE_SENDED, sent.status);
		assertEquals("那就九点门口见", reply.content);
		// the local database holds both, for the next start
		List<String> kept = new ArrayList<String>();
		for (ChatInfo chat : new ChatInfoDBOperatorImpl(run.current()).queryChatInfoList("10002", "10001")) {
			kept.add(chat.content);
		}
		assertTrue(kept.toString(), kept.contains("收到，九点见") && kept.contains("那就九点门口见"));
	}
}
