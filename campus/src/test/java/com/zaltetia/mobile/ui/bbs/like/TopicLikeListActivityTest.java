package com.zaltetia.mobile.ui.bbs.like;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.model.res.like.LikeItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopicLikeListActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void whoLikedATopicListsTheNewLikerFirst() throws Exception {
		System.setProperty("phone", "13800000001");
		// the first topic of the first group: like it, then the like total beside the faces
		System.setProperty("steps", "tap:话题; item:1; item:1; tap:#likeView; tap:#totalCount");
		Activity shown = CampusStart.run().current();

		assertEquals(TopicLikeListActivity_.class, shown.getClass());
		ListView list = ((PullToRefreshListView) shown.findViewById(R.id.userListView)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof LikeItem) {
				names.add(((LikeItem) adapter.getItem(i)).user_name);
			}
		}
		// 小红 liked it before
		assertEquals(Arrays.asList("小明", "小红"), names);
	}
}
