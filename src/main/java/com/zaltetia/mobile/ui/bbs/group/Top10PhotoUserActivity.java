/*
 * A screen that loads a two-part ranking into a pinned-section list by pull-to-refresh, with a
 * refresh triggered as soon as the views are ready. updateTop10List fetches on a worker thread and
 * afterGetTop10List updates the adapter with the up and down lists. Tapping a row either routes an
 * announcement through the scheme service or opens the topic detail. The right title-bar view
 * shares the first item of section 0.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.zaltetia.campus.R;
import com.zaltetia.listview.pinned.PinnedHeaderListView;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.util.AppHelper;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.GetRoseTopListRes;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.topic.adapter.Top10UserPinnedListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.top10_userlist_layout)
public class Top10PhotoUserActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.titlebar)
	protected TitleBar titleBar;

	@ViewById(R.id.top10userListView)
	protected PullToRefreshPinnedListView listView;

	private Top10UserPinnedListAdapter adapter;

	private TopicService topicService;

	private SchemeService schemeService;

	@AfterViews
	protected void afterViews() {

		// Both services are built on the application context rather than the activity.
		topicService = new TopicService(getApplicationContext());
		schemeService = new SchemeServiceImpl(getApplicationContext());

		PinnedHeaderListView pinnedListView = (PinnedHeaderListView) listView.getRefreshableView();

		adapter = new Top10UserPinnedListAdapter(Top10PhotoUserActivity.this);

		pinnedListView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				updateTop10List();
			}
		});

		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

				// Items are looked up by section and position inside the section, as passed by the
				// pinned list.
				TopicInfo topicInfo = adapter.getItem(section, position);

				// Only announce values 1 or 2 with a non-empty schemeurl use the scheme route; for
				// example, announce 1 with an empty schemeurl opens the detail screen.
				if ((topicInfo.announce == 1 || topicInfo.announce == 2) && !TextUtils.isEmpty(topicInfo.schemeurl)) {
					// 公告帖按 scheme 地址跳转
					Uri uri = Uri.parse(topicInfo.schemeurl);
					Bundle extras = new Bundle();
					String type = uri.getQueryParameter("type");
					if (!TextUtils.isEmpty(type)) {
						extras.putString("type", type);
					}
					// The whole encoded query is converted into the "bizparam" bundle when
					// AppHelper returns one, next to the separately copied "type".
					Bundle serialBundle = AppHelper.serialBundle(uri.getEncodedQuery());
					if (serialBundle != null) {
						extras.putBundle("bizparam", serialBundle);
					}
					schemeService.process(extras);
				} else {
					Intent intent = new Intent(getApplicationContext(), TopicDetailActivity_.class);
					intent.putExtra("bbsInfo", topicInfo);
					// topicIndex is the position within its section, not a flat list index.
					intent.putExtra("topicIndex", position);
					startActivityForResult(intent, TopicDetailActivity.REQUEST_TOPIC_DETAIL);
				}

			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
			}
		});

		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		// Starts the refreshing state; the refresh listener set above then performs the first
		// load.
		listView.setRefreshing();
	}

	/**
	 * On ServiceException the callback still runs with null so the spinner stops, and the
	 * exception is logged.
	 */
	@Background
	protected void updateTop10List() {

		try {
			afterGetTop10List(topicService.getRoseToplist());
		} catch (ServiceException e) {
			afterGetTop10List(null);
			e.printStackTrace();
		}

	}

	@UiThread
	protected void afterGetTop10List(GetRoseTopListRes res) {
		// Completes the refresh first, so the spinner stops for a success, an error or a null
		// result alike.
		listView.onRefreshComplete();
		if (res != null) {
			if (res.errno == 0) {
				// errno 0 replaces the adapter content with the up and down lists; any other errno
				// shows errmsg.
				adapter.updateTopList(res.data.up, res.data.down);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.right_navi_img:
			TopicInfo topicInfo;
			// An empty list makes getItem(0, 0) throw, and this is caught and treated as no item,
			// so the share tap then does nothing.
			try {
				topicInfo = adapter.getItem(0, 0);
			} catch (RuntimeException e) {
				topicInfo = null;
			}
			if (topicInfo == null) {
				break;
			}
			ShareData shareData = buildShareContent();
			// The share image is the topic's share picture when it has one, and otherwise the app
			// icon decoded from resources.
			if (!TextUtils.isEmpty(topicInfo.getSharePicUrl())) {
				shareData.media = new UMImage(this.getApplicationContext(), topicInfo.getSharePicUrl());
			} else {
				shareData.media = new UMImage(this.getApplicationContext(), BitmapFactory.decodeResource(getResources(),
						R.drawable.app_icon));
			}
			openShareDialogNew(shareData);
			break;

		default:
			break;
		}
	}

	private ShareData buildShareContent() {
		// Reads item (0, 0) again, and is only called after onClick has confirmed that the item
		// exists.
		TopicInfo topicInfo = adapter.getItem(0, 0);
		ShareData data = new ShareData();
		data.shareType = "rosetop";
		data.summary = topicInfo.topic_content;
		data.title = "貌美如花排行榜";
		data.description = topicInfo.topic_content;
		data.text = topicInfo.topic_content;
		return data;
	}
}
