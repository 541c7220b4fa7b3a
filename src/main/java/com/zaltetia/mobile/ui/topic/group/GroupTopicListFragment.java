/*
 * Shows one group's topic list under two header views, a recommendation block and a top-users row,
 * and gates posting behind a verification check. afterViews reads the TabItem from the arguments
 * before adding the headers and running the base setup, so getTopicList, initViews and the post
 * intents can use its attr and title. Each successful load goes to onLoadSuccess, which shows,
 * hides and fills both headers from the response. The right title-bar button runs authenticate,
 * which either opens the post screen at once or fetches the verify status in the background and
 * decides on the UI thread. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.zaltetia.mobile.ui.topic.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.channel.GroupDescActivity_;
import com.zaltetia.mobile.ui.topic.BasePtrListFragment;
import com.zaltetia.mobile.ui.topic.PostTopicActivity_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(resName = "ptr_group_list_layout")
public class GroupTopicListFragment extends BasePtrListFragment implements View.OnClickListener {
	
	/**
	 * Bundle key under which afterViews reads the TabItem; onClick passes the same object to the
	 * description screen under the literal "tabItem".
	 */
	public static final String TAB_ITEM_KEY = "tabItem";
	
	/**
	 * Null until afterViews finds it in the arguments; initViews skips the title setup while it is
	 * null.
	 */
	private TabItem tabItem;
	private BroadcastReceiver topicPostReceiver;
	
	private AuthenticateService authenticateService;

	private Top10UserViewGroup topUserView;
	private TopRecommentListView topRecommendListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before getVerifyStatus uses it on a background thread.
		authenticateService = new AuthenticateService(activity);
		// reloads the list once a topic has been posted
		topicPostReceiver = new TopicPostReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
		// onDestroy unregisters through the same application-context LocalBroadcastManager, so the
		// receiver is not kept after the fragment is destroyed.
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(topicPostReceiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the adapter's updateForLocalTask pass repeats whenever the
		// fragment comes back.
		adapter.updateForLocalTask();
	}

	@Override
	protected void afterViews() {
		// Arguments are read before super.afterViews(), so tabItem is set before the base class's
		// setup runs.
		Bundle args = getArguments();
		if(args != null)
			tabItem = (TabItem) args.getSerializable(TAB_ITEM_KEY);
		
		topRecommendListView = new TopRecommentListView(activity);
		// ListView keeps headers in the order added, so the recommendation block sits above the
		// top-users row.
		topicList.getRefreshableView().addHeaderView(topRecommendListView);
		// Clicks go to onClick, whose ptr_list_head_container case opens the group description
		// screen.
		topRecommendListView.headContainer.setOnClickListener(this);
		
		topUserView = new Top10UserViewGroup(activity);
		topicList.getRefreshableView().addHeaderView(topUserView);
		
		super.afterViews();
	}

	@Override
	protected TopicListRes getTopicList(String postTopicRefreshTime, String loadMoreRefreshTime, boolean isLoadMore) {
		// isLoadMore is ignored; only the two refresh times vary between calls, with tabItem.attr
		// picking the group.
		return topicService.getTopicList("all", "", postTopicRefreshTime, loadMoreRefreshTime, tabItem.attr);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		if(tabItem != null) {
			// The same suffix is appended to attrinfo.title in onLoadSuccess.
			titleBar.setTitleText(tabItem.title + "小组");
			titleBar.setOnClickListener(new TitleBarClickListener(this));
		}
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		// Both buttons route to onClick: the left one finishes the activity, the right one runs
		// authenticate.
		titleBar.setLeftNaviViewListener(this);
		titleBar.setRightNaviViewListener(this);
		
		topUserView.setOnClickListener(new TopUserClickListener(this));
	}

	@Override
	protected void onLoadSuccess(TopicListRes topicListRes, boolean isLoadMore) {
		// The top-users row changes only when isLoadMore is false. With 1 entry the second slot is
		// hidden; with 2 or more only the first two are shown; with a null or empty toplist the
		// row is hidden.
		if(topicListRes.data != null && !isLoadMore) {
			if(topicListRes.data.toplist != null && topicListRes.data.toplist.size() != 0) {
				if(topicListRes.data.toplist.size() == 1) {
					topUserView.container.setVisibility(View.VISIBLE);
					topUserView.firstUserView.populateUserInfo(topicListRes.data.toplist.get(0));
					topUserView.secondUserView.setVisibility(View.GONE);
				}
				else if(topicListRes.data.toplist.size() >= 2) {
					topUserView.container.setVisibility(View.VISIBLE);
					topUserView.firstUserView.populateUserInfo(topicListRes.data.toplist.get(0));
					topUserView.secondUserView.setVisibility(View.VISIBLE);
					topUserView.secondUserView.populateUserInfo(topicListRes.data.toplist.get(1));
				}
			}
			else {
				topUserView.container.setVisibility(View.GONE);
			}
		}
		
		// Unlike the top-users row, the recommendation list is updated on load-more too; a null
		// data or empty list hides it.
		if(topicListRes.data != null && topicListRes.data.xiaozulist != null && topicListRes.data.xiaozulist.size() > 0) {
			topRecommendListView.itemsContainer.setVisibility(View.VISIBLE);
			topRecommendListView.updateRecommentList(topicListRes.data.xiaozulist);
		}
		else {
			topRecommendListView.itemsContainer.setVisibility(View.GONE);
		}
		
		// Each attrinfo field overwrites the header only when non-empty, so an empty value keeps
		// what the header showed before.
		if(topicListRes.data != null && topicListRes.data.attrinfo != null) {
			if(!TextUtils.isEmpty(topicListRes.data.attrinfo.title))
				topRecommendListView.titleView.setText(topicListRes.data.attrinfo.title + "小组");
			if(!TextUtils.isEmpty(topicListRes.data.attrinfo.desc))
				topRecommendListView.descView.setText(topicListRes.data.attrinfo.desc);
			if(!TextUtils.isEmpty(topicListRes.data.attrinfo.img))
				topRecommendListView.leaderImg.setImageURI(Uri.parse(topicListRes.data.attrinfo.img));
		}
	}

	/**
	 * Decides from the cached user status: is_new false opens the post screen at once; a new user
	 * whose verify_status is not 1 waits on a fresh fetch; anything else, including a null status,
	 * opens it directly. Example: is_new true and verify_status 0 shows the progress dialog and
	 * calls getVerifyStatus("1").
	 */
	public void authenticate() {
		AuthenticateStatusData status =userDataService.getUserInfo().user_status;
		if(status != null && !status.is_new) {
			openPostTopic();
		}
		else if(status != null && status.verify_status != 1) {
			activity.showProgressDialog("");
			getVerifyStatus("1");
		}
		else {
			openPostTopic();
		}
	}

	/**
	 * Opens the post screen for this group, flagged as coming from a group.
	 */
	private void openPostTopic() {

		Intent intent = new Intent(activity, PostTopicActivity_.class);;
		// Reads tabItem, so it must be non-null when posting; the extras carry the group's attr
		// and title.
		intent.putExtra("channelAttr", tabItem.attr);
		intent.putExtra("channelName", tabItem.title);
		intent.putExtra("fromGroup", true);
		startActivity(intent);
	}
	
	@Background
	protected void getVerifyStatus(String verify_type) {
		try {
			// On a ServiceException, null is passed on so the progress dialog shown in
			// authenticate() is still dismissed. The exception is then logged.
			afterGetVerifyStatus(authenticateService.getVerifyStatus(verify_type));
		} catch (ServiceException e) {
			afterGetVerifyStatus(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes result) {
		
		// Dismissed before the null check so every outcome, including a failed fetch, clears the
		// dialog from authenticate.
		activity.dismissProgressDialog();
		if(result == null)
			return;
		
		if(result.errno == 0) {
			// verify_status 2 or 0 hands the data to the activity's authenticateUser; 1 opens the
			// post screen; any other value does nothing beyond closing the dialog.
			if(result.data.verify_status == 2 || result.data.verify_status == 0) {
				
				activity.authenticateUser(result.data, false, null);
			}
			else if(result.data.verify_status == 1) {
				openPostTopic();
			}
		}
		else {
			// A non-zero errno shows the server's errmsg as a long toast.
			activity.toast(result.errmsg, Toast.LENGTH_LONG);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch(v.getId()) {
		case R.id.ptr_list_head_container:
			Intent intent = new Intent(activity, GroupDescActivity_.class);
			// Sent whole as a Serializable extra, the same type afterViews reads back with
			// getSerializable.
			intent.putExtra("tabItem", tabItem);
			startActivity(intent);
			break;
		case R.id.left_navi_img:
			activity.finish();
			break;
		case R.id.right_navi_img:
			authenticate();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters only a receiver that onCreate actually created.
		if(topicPostReceiver != null) {
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(topicPostReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Reloads the list with empty refresh times and isLoadMore false.
	 */
	static class ReloadListTask implements Runnable {
		/**
		 * The fragment to reload is reached through this receiver's fragment field.
		 */
		final TopicPostReceiver receiver;

		ReloadListTask(TopicPostReceiver receiver) {
			this.receiver = receiver;
		}

		@Override
		public void run() {
			receiver.fragment.refreshMessageList("", "", false);
		}
	}
}
