/*
 * Shows a pull-to-refresh list of movie topics for one tab, with two header blocks above the rows:
 * recommended groups, then a two-slot top-ten strip. afterViews resolves the TabItem, adds the
 * headers, binds listeners and starts a refresh. Each pull-down or last-item event calls
 * getMovieListData off the UI thread. That method hands the response, or null on ServiceException,
 * to afterGetMovieListData on the UI thread. The isLast flag from each response decides whether
 * reaching the end fetches another page, using the last topic's id as the cursor.
 */
package com.zaltetia.mobile.ui.movie;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.bbs.movie.MovieListRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.group.Top10MovieViewGroup;
import com.zaltetia.mobile.ui.bbs.group.TopRecommentListView;
import com.zaltetia.mobile.ui.channel.GroupDescActivity_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.movie_list_layout)
public class MovieListActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.titlebar)
	protected TitleBar titleBar;
	@ViewById(R.id.movieListView)
	protected PullToRefreshListView movieListView;
	
	private Top10MovieViewGroup top10View;
	private TopRecommentListView recommendListView;
	private TopicListAdapter adapter;
	private MovieService movieService;
	private TabItem tabItem;
	/**
	 * Last-page flag copied from each successful response. Only "y" stops paging, so the initial
	 * empty value lets the first load-more go ahead.
	 */
	private String isLast = "";
	
	
	@AfterViews
	protected void afterViews() {
		tabItem = (TabItem) getIntent().getSerializableExtra("tabItem");
		// The serializable "tabItem" extra wins; the "attr" lookup in the "bizparam" bundle runs
		// only when it is absent.
		if (tabItem == null) {
			android.os.Bundle bizparam = getIntent().getBundleExtra("bizparam");
			String attr = bizparam != null ? bizparam.getString("attr") : null;
			if (!TextUtils.isEmpty(attr)) {
				tabItem = new TabConfigUtils(getApplicationContext()).findTabItemByAttr(attr);
			}
			// getMovieListData reads tabItem.attr, so without a tab the activity closes before any
			// views or listeners are set up.
			if (tabItem == null) {
				finish();
				return;
			}
		}
		
		movieService = new MovieService(getApplicationContext());
		
		// 推荐小组
		recommendListView = new TopRecommentListView(this);
		// Headers go in before setAdapter, because ListView on older platform versions rejects
		// header views added after an adapter is set. The order of the two calls puts the group
		// block above the top-ten strip.
		movieListView.getRefreshableView().addHeaderView(recommendListView);
		// top10
		top10View = new Top10MovieViewGroup(this, "网络影视口碑Top10");
		movieListView.getRefreshableView().addHeaderView(top10View);
		
		// Must come after both headers exist, since it attaches click listeners to
		// top10View.titleView and recommendListView.headContainer.
		bindListeners();
		
		// 初始化列表
		adapter = new TopicListAdapter(getApplicationContext());
		movieListView.setAdapter(adapter);
		// In this pull-to-refresh library, setRefreshing calls the OnRefreshListener bound above,
		// which loads the first page.
		movieListView.setRefreshing();
	}

	private void bindListeners() {
		movieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Raw positions include header rows. Subtracting the header count gives the
				// adapter index, and taps on headers go negative and are ignored. For example,
				// with 2 headers, position 2 opens item 0.
				position = position - movieListView.getRefreshableView().getHeaderViewsCount();
				if (position >= 0) {
					Intent intent = new Intent(MovieListActivity.this, MovieDetailActivity_.class);
					intent.putExtra("bbsInfo", adapter.getItem(position));
					startActivity(intent);
				}
			}
		});
		
		movieListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// An empty cursor asks for the first page; loadMore=false also lets onLoadSuccess
				// refresh the header blocks.
				getMovieListData("", false);
			}
		});

		movieListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The count check keeps getCount() - 1 from being -1 on an empty list.
				if (!"y".equals(isLast) && adapter.getCount() > 0) {
					String lastTopId = ((MovieInfo) adapter.getItem(adapter.getCount() - 1)).topic_id;
					getMovieListData(lastTopId, true);
				}
			}
		});
		
		titleBar.getLeftNaviView().setOnClickListener(this);
		top10View.titleView.setOnClickListener(this);
		recommendListView.headContainer.setOnClickListener(this);
	}
	
	@Background
	protected void getMovieListData(String lastTopicId, boolean loadMore) {
		MovieListRes res = null;
		try {
			// Runs on a worker thread. A ServiceException still reaches the UI step, with null, so
			// the refresh indicator stops.
			res = movieService.getMovieList(lastTopicId, tabItem.attr);
			afterGetMovieListData(res, loadMore);
		} catch (ServiceException e) {
			afterGetMovieListData(null, loadMore);
		}
	}
	
	@UiThread
	protected void afterGetMovieListData(MovieListRes res, boolean isLoadMore) {
		// Done before the null and error checks so that the spinner ends on every outcome.
		movieListView.onRefreshComplete();
		
		if (res == null) {
			return;
		}
		if (res.errno == 0) {
			isLast = res.data.islast;
			// The footer loader appears only for "n" (any case) with a non-null topic list. Any
			// other islast value, null included, removes it.
			if ("n".equalsIgnoreCase(isLast) 
				&& res.data.topicinfo != null) {
				movieListView.addFooterLoadingView();
			} else {
				movieListView.removeFooterLoadingView();
			}
			adapter.updateDataList(res.data.topicinfo, isLoadMore, null, false);
			
			onLoadSuccess(res, isLoadMore);
		} else {
			// Any errno other than 0 shows the server's errmsg and leaves the list and headers as
			// they were.
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Refreshes the header blocks only on first-page loads; appended pages leave them alone. For
	 * the top-ten list, null or empty hides the strip, and one entry fills slot 1 and hides slot
	 * 2. Two or more entries fill both slots, and entries past index 1 are not shown. The group
	 * list shows only when non-empty. Empty attrinfo fields keep whatever the views already show.
	 */
	protected void onLoadSuccess(MovieListRes res, boolean isLoadMore) {
		if (!isLoadMore) {
			if(res.data != null){
				// top10
				if (res.data.toplist == null 
						|| res.data.toplist.size() == 0) {
					top10View.container.setVisibility(View.GONE);
				} else if (res.data.toplist.size() == 1) {
					top10View.container.setVisibility(View.VISIBLE);
					top10View.movie1View.populateMovieInfo(res.data.toplist.get(0));
					top10View.movie2View.setVisibility(View.GONE);
				} else if (res.data.toplist.size() >= 2) {
					top10View.container.setVisibility(View.VISIBLE);
					top10View.movie1View.populateMovieInfo(res.data.toplist.get(0));
					top10View.movie2View.setVisibility(View.VISIBLE);
					top10View.movie2View.populateMovieInfo(res.data.toplist.get(1));
				}
			}
			if(res.data != null && res.data.xiaozulist != null && res.data.xiaozulist.size() > 0){
				recommendListView.itemsContainer.setVisibility(View.VISIBLE);
				recommendListView.updateRecommentList(res.data.xiaozulist);
			} else {
				recommendListView.itemsContainer.setVisibility(View.GONE);
			}
			
			// 推荐小组头部
			if(res.data != null && res.data.attrinfo != null){
				if(!TextUtils.isEmpty(res.data.attrinfo.title)){
					recommendListView.groupTitle.setText(res.data.attrinfo.title + "小组");
				}
				if(!TextUtils.isEmpty(res.data.attrinfo.desc)){
					recommendListView.groupDesc.setText(res.data.attrinfo.desc);
				}
				if(!TextUtils.isEmpty(res.data.attrinfo.img)){
					recommendListView.leaderImg.setImageURI(Uri.parse(res.data.attrinfo.img));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		
		case R.id.ptr_list_head_container:
			// Passes the same tabItem on, so the description screen matches this list's tab.
			Intent groupDescActivityIntent = new Intent(this, GroupDescActivity_.class);
			groupDescActivityIntent.putExtra("tabItem", tabItem);
			startActivity(groupDescActivityIntent);
			break;
		case R.id.topTitle:
			Intent intent = new Intent(this,Top10MovieListActivity_.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
