package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.widget.BWProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aVoteWithoutAChoiceIsRefusedAVoteCountsACommentAppearsAndALikeCounts() throws Exception {
		System.setProperty("phone", "13800000001");
		// the home list's first act; a vote with no option chosen, then one for 街舞; a like of
		// the first comment; a comment
		System.setProperty("steps", "tap:首页; item:1; tap:#btn_Submit; tap:街舞; tap:#btn_Submit; tap:#likeView; tap:评论;"
				+ " type:#addCommentEdit=我来帮忙布置; tap:#addComment");
		Activity shown = CampusStart.run().current();

		assertEquals(ActDetailActivity_.class, shown.getClass());
		assertTrue(ShadowToast.showedToast("请选择投票选项"));
		// three votes in the sample, two of them for 合唱; now 街舞 has two of four
		Button vote = (Button) shown.findViewById(R.id.btn_Submit);
		assertEquals("已投票(4)", vote.getText().toString());
		assertFalse(vote.isEnabled());
		BWProgressBar chosen = (BWProgressBar) ((ViewGroup) shown.findViewById(R.id.voteItemGroup)).getChildAt(1);
		assertEquals("2(50%)", chosen.rightContent.getText().toString());
		ListView list = ((PullToRefreshListView) shown.findViewById(R.id.commentListview)).getRefreshableView();
		CommentAdapter<?> adapter = (CommentAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("我来帮忙布置", adapter.getItem(2).cmt_content);
		// the first comment had one like; the list read again after the post has the server's count
		assertEquals(2, adapter.getItem(0).cmt_likecount);
	}
}
