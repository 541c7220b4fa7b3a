/*
 * Turns MyBBSListActivity into a top-ten movie list with a share button. It creates MovieService
 * before the parent's setup, installs a TopicListAdapter built with a true flag, sets the title
 * and opens MovieDetailActivity_ on item taps. refreshMessageList ignores its tab arguments and
 * fetches the top list off the UI thread, then passes the response to afterGetTop10List on the UI
 * thread. The share button shares the first list item, using the app icon when that item has no
 * share picture.
 */
package com.zaltetia.mobile.ui.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.my_topiclist_layout)
public class Top10MovieListActivity extends MyBBSListActivity{

	private MovieService movieService;
	
	@Override
	protected void afterViews() {
		// Set before super.afterViews so the service exists for any load that the parent's setup
		// starts.
		movieService = new MovieService(getApplicationContext());
		super.afterViews();
	}

	@Override
	protected void initListAdapter() {
		adapter = new TopicListAdapter(getApplicationContext(), true);
	}
	
	@Override
	protected void updateTitleView() {
		titleBar.getTitleTextView().setText("网络流行影视Top10");
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		titleBar.getRightNaviView().setOnClickListener(this);
		topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows shift raw positions. Subtracting the header count gives the adapter
				// index, and header taps turn negative and are skipped.
				position = position - topicList.getRefreshableView().getHeaderViewsCount();
				if (position >= 0) {
					Intent intent = new Intent(Top10MovieListActivity.this, MovieDetailActivity_.class);
					intent.putExtra("bbsInfo", adapter.getItem(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	@Background
	protected void refreshMessageList(String tabKey, String tabUrl, boolean isLoadMore) {
		try {
			MovieListRes res = movieService.getTopMovieList();
			afterGetTop10List(res, isLoadMore);
		} catch (ServiceException e) {
			afterRefreshTopicList(null, false);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetTop10List(MovieListRes res, boolean isLoadMore) {
		topicList.onRefreshComplete();
		if (res == null) {
			return;
		}
		if (res.errno == 0) {
			adapter.updateDataList(res.data.topicinfo, isLoadMore, "Person_Index_MyTopic_key", false);
			
			isLast = res.data.islast;
			// 底部显示“正在加载更多”
			if ("N".equals(isLast) 
				&& res.data.topicinfo != null) {
				topicList.addFooterLoadingView();
			} else {
				topicList.removeFooterLoadingView();
			}
			
			addHeaderIfEmpty();
			
			if (!isLoadMore) {
				// First-page loads scroll the list back to its first row.
				topicList.getRefreshableView().setSelection(0);
			}
		} else {
			toast(res.errmsg, Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_navi_img: {
			// Nothing is shared while the list is empty, because item 0 supplies both the share
			// text and the image.
			if (adapter.getCount() != 0) {
				MovieInfo topicInfo = (MovieInfo) adapter.getItem(0);
				ShareData topicData = buildShareInfo();
				if (TextUtils.isEmpty(topicInfo.getSharePicUrl())) {
					// Falls back to the bundled app icon when item 0 has no share picture URL.
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.app_icon);
					topicData.media = new UMImage(getApplicationContext(), bmp);
				} else {
					topicData.media = new UMImage(getApplicationContext(), topicInfo.getSharePicUrl());
				}
				openShareDialogNew(topicData);
			}
		}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Reads item 0 again, so the caller must first make sure the adapter is non-empty, as onClick
	 * does. The one share string fills text, description and summary.
	 */
	private ShareData buildShareInfo() {
		MovieInfo topicInfo = (MovieInfo) adapter.getItem(0);
		ShareData shareData = new ShareData();
		shareData.shareType = "movietop";
		shareData.text = topicInfo.getShareContent();
		shareData.title = topicInfo.name;
		shareData.description = topicInfo.getShareContent();
		shareData.summary = topicInfo.getShareContent();
		return shareData;
	}
}
