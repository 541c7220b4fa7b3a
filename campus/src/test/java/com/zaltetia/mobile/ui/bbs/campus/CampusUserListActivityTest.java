package com.zaltetia.mobile.ui.bbs.campus;

import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.host.Steps;
import com.zaltetia.mobile.adapter.user.CommonListAdapter;
import com.zaltetia.mobile.model.res.school.CampusUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CampusUserListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aSchoolsPageListsItsStudents() throws Exception {
		System.setProperty("phone", "13800000001");
		System.setProperty("steps", "tap:话题; swipe:left; tap:北方示例大学; tap:#campus_user_tx");
		Steps run = CampusStart.run();

		assertEquals(CampusUserListActivity_.class, run.current().getClass());
		@SuppressWarnings("unchecked")
		CommonListAdapter<CampusUser> users = (CommonListAdapter<CampusUser>) run.adapter();
		assertEquals(2, users.getCount());
		// 小芳 is a woman
		TextView info = (TextView) users.getView(1, null, null).findViewById(R.id.likeUserInfo);
		assertEquals("女/北方示例大学", info.getText().toString());
	}
}
