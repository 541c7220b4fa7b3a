/*
 * A list screen of the user's likes that reuses PersonCommonActivity's list handling.
 * preLoadListData calls refreshLikeList, which fetches likes from PersonSettingService, turns each
 * LikeInfo into its TopicInfo and passes the result to afterRefreshTopicList for display. A failed
 * response instead shows its error and ends the list's refresh state.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.presonsetting.like.LikeInfo;
import com.zaltetia.mobile.model.res.presonsetting.like.LikeListRes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class PersonIndexLikeActivity extends PersonCommonActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so titleBar is available when the title is set.
		afterInflat();
	}

	protected void afterInflat() {
		titleBar.setTitleText(getString(R.string.my_favorite_desc));
	}

	@Background
	void refreshLikeList(String lastId, boolean isLoadMore) {	
		LikeListRes rep = new PersonSettingService(this).getLikeList(lastId, 1);
		// A null response or a success without likeinfo leaves the list unchanged and shows no
		// message. A failed response shows its error and stops the refresh indicator.
		if (rep != null && !ResponseUtils.isResponseSucess(rep)) {
			toast(rep.errmsg, Toast.LENGTH_LONG);
			// onRefreshComplete is posted to listView because this method may run off the main
			// thread.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		} else if (rep != null && rep.data != null
				&& rep.data.likeinfo != null) {
			afterRefreshTopicList(toTopicList(rep.data.likeinfo), isLoadMore,
					rep.data.islast);
		}
	}
	
	/**
	 * Returns null for null input; null entries and entries without a topicinfo are skipped, so [a
	 * with topic T1, null, b without topic] gives [T1].
	 */
	private List<TopicInfo> toTopicList(List<LikeInfo> infos){
		if(infos == null){
			return null;
		}
		List<TopicInfo> topics = new CopyOnWriteArrayList<TopicInfo>(); 
		for(LikeInfo info : infos){
			if(info != null && info.topicinfo != null){
				topics.add(info.topicinfo);
			}
		}
		return topics;
	}

	/**
	 * Forwards to the four-argument superclass method with an empty last argument.
	 */
	@UiThread
	void afterRefreshTopicList(List<TopicInfo> infos, boolean isLoadMore,
			String islast) {
		super.afterRefreshTopicList(infos, isLoadMore, islast, "");
	}
	
	@Override
	protected void updateEmptyView(TextView textView, ImageView imageView,
			Button button) {
		textView.setText("遇到喜欢的黑白就赞一个吧！让小心脏飞！");
		imageView.setBackgroundResource(R.drawable.icon_empty_like);
		// INVISIBLE hides the button but keeps its space in the layout.
		button.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void preLoadListData(String lastId, boolean isLoadMore) {
		refreshLikeList(lastId, isLoadMore);
	}
}
