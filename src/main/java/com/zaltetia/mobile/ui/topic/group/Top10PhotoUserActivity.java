/*
 * Shows a two-section pinned ranking of topics and lets the user share it. afterViews creates the
 * services and adapter, attaches refresh and item-click listeners, and calls setRefreshing once
 * everything is wired. updateTop10List fetches the list off the UI thread and afterGetTop10List
 * ends the refresh and hands the up and down lists to the adapter. The share button builds its
 * content and image from the first item of the first section.
 */
package com.zaltetia.mobile.ui.topic.group;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.zaltetia.campus.R;
import com.zaltetia.listview.pinned.PinnedHeaderListView;
import com.zaltetia.mobile.biz.share.model.ShareContent;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.topic.GetRoseTopListRes;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.scheme.SchemeProcessor;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.topic.adapter.Top10UserPinnedListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "top10_userlist_layout")
public class Top10PhotoUserActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewById(resName = "top10userListView")
	protected PullToRefreshPinnedListView listView;
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	
	Top10UserPinnedListAdapter adapter;
	
	private TopicService topicService;
	SchemeProcessor schemeService;
	
	@AfterViews
	protected void afterViews() {
		// Created here, after views are bound, since updateTop10List needs topicService.
		topicService = new TopicService(getApplicationContext());
		schemeService = new SchemeServiceImpl(getApplicationContext());
		
		PinnedHeaderListView pinnedListView = (PinnedHeaderListView) listView.getRefreshableView();
		adapter = new Top10UserPinnedListAdapter(this);
		pinnedListView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new Top10RefreshListener(this));
		
		listView.setOnItemClickListener(new Top10ItemClickListener(this));
		
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		
		// Called last, after the adapter and listeners are in place.
		listView.setRefreshing();
	}
	
	@Background
	protected void updateTop10List() {
		try {
			GetRoseTopListRes result = topicService.getRoseToplist();
			afterGetTop10List(result);
		} catch (ServiceException e) {
			// On a ServiceException, null is passed on so the refresh spinner still stops. The
			// exception is then logged.
			afterGetTop10List(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetTop10List(GetRoseTopListRes result) {
		
		// Runs before any result check; a null result then returns with the adapter unchanged.
		listView.onRefreshComplete();
		if(result == null)
			return;
		
		if(result.errno == 0) {
			// On errno 0 both lists go to the adapter in one call; any other errno shows errmsg as
			// a long toast.
			adapter.updateTopList(result.data.up, result.data.down);
		}
		else {
			toast(result.errmsg, Toast.LENGTH_LONG);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.right_navi_img:
			// getItem(0, 0) is the first row of the first section; an adapter with no sections
			// gives null here and in buildShareContent.
			TopicInfo topicInfo = adapter.getSectionCount() == 0 ? null : adapter.getItem(0, 0);
			ShareContent shareContent = buildShareContent();
			// Without a first-row item or its picture, the app icon is used as the share image.
			if(topicInfo == null || TextUtils.isEmpty(topicInfo.topic_pic_m)){
	        	shareContent.image = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
	        	openShareDialog(shareContent);
			}
			else {
				shareContent.image = new UMImage(getApplicationContext(), topicInfo.topic_pic_m);
				openShareDialog(shareContent);
			}
			break;
		}
	}
	
	/**
	 * Builds content of type rosetop with a fixed title; text, summary and content all take the
	 * first item's topic_content and stay unset when the adapter has no sections. The caller adds
	 * the image.
	 */
	private ShareContent buildShareContent() {
		TopicInfo topicInfo = adapter.getSectionCount() == 0 ? null : adapter.getItem(0, 0);
		ShareContent content = new ShareContent();
		content.type = "rosetop";
		if(topicInfo != null)
			content.text = topicInfo.topic_content;
		content.title = "貌美如花排行榜";
		if(topicInfo != null) {
			content.summary = topicInfo.topic_content;
			content.content = topicInfo.topic_content;
		}
		return content;
	}
}
