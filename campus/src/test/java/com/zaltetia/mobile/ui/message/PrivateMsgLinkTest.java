package com.zaltetia.mobile.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.model.res.msg.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrivateMsgLinkTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aPushedMessageShowsEachOfItsLinksAsALabel() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:卡包; tap:#right_navi_img; swipe:left; item:1;"
				+ " pmsg:13800000002=看 http://example.com/a 和 http://example.com/b 都行");
		Steps run = CampusStart.run();

		assertEquals(PrivateMsgDetailActivity_.class, run.current().getClass());
		int count = run.adapter().getCount();
		assertEquals("看 http://example.com/a 和 http://example.com/b 都行", ((ChatInfo) run.adapter().getItem(count - 1)).content);
		// the row of the last message shows each link as the label
		List<String> shown = new ArrayList<String>();
		texts(run.current().getWindow().getDecorView(), shown);
		assertEquals("看 网页链接 和 网页链接 都行", shown.get(shown.size() - 1));
	}

	private static void texts(View view, List<String> shown) {
		if (view.getId() == R.id.otherChatContent && view.getVisibility() == View.VISIBLE) {
			shown.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
