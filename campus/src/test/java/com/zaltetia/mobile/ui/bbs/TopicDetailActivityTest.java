package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.host.CampusStart;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

	@After
	public void clear() {
		System.clearProperty("phone");
		System.clearProperty("steps");
	}

	@Test
	public void aCommentAndAReplyAppearAnEmptyOneIsNotSentAndALikeCounts() throws Exception {
		System.setProperty("phone", "13800000001");
		// the topics tab, the first group, its first topic; a like; an empty send; a comment; a
		// reply to the first comment
		System.setProperty("steps", "tap:话题; item:1; item:1; tap:#likeView; tap:#addComment;"
				+ " type:#addCommentEdit=我也想去; tap:#addComment; item:1; tap:回复评论; type:#addCommentEdit=明白了;"
				+ " tap:#addComment");
		Activity shown = CampusStart.run().current();

		assertEquals(TopicDetailActivity_.class, shown.getClass());
		ListView list = ((PullToRefreshListView) shown.findViewById(R.id.commentListview)).getRefreshableView();
		CommentAdapter<?> adapter = (CommentAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// the sample topic had three comments; the empty send added none
		assertEquals(4, adapter.getCount());
		assertEquals("我也想去", adapter.getItem(3).cmt_content);
		CommentItemInfo first = adapter.getItem(0);
		assertEquals("明白了", first.cmt_floor_list.get(first.cmt_floor_list.size() - 1).cmt_content);
		assertEquals(3, first.cmt_floor_length);
		assertFalse(shown.findViewById(R.id.addComment).isEnabled());
		// three likes before; the topic read again after each post has the server's count
		assertEquals("4", ((TopicDetailActivity) shown).headView.likeView.imageView.getText().toString());
	}
}
