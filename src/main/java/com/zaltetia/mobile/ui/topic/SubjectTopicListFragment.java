/*
 * Fragment showing the "school" topic list for the current user. A list header holds up to two
 * recommended users, and a search box offers subject suggestions. Each edit of the search text
 * either clears the suggestions or queries the local subject database in the background, then
 * hands the result to updateDataAdapter on the UI thread. Choosing a suggestion or pressing the
 * search button opens SubjectListActivity_ for a result; coming back with RESULT_BACK clears the
 * search box. A local broadcast receiver for post results is registered in onCreate and
 * unregistered in onDestroy, which also closes the subject database.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.subject.SubjectListAdapter;
import com.zaltetia.mobile.biz.subject.SubjectDBManager;
import com.zaltetia.mobile.biz.subject.SubjectService;
import com.zaltetia.mobile.biz.subject.res.SuggestItem;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.user.widget.NearUserViewGroup;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;
import com.zaltetia.mobile.widget.preference.PreferenceHelper;
import com.zaltetia.mobile.widget.bwview.BWLinearLayout;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SubjectTopicListFragment extends
		HotTopicListFragment implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener
{
	
	@ViewById(resName="suggestSubjectList")
	protected ListView suggestList;

	@ViewById(resName = "listContainer")
	protected InputMethodResizeLinearLayout listContainer;

	protected SubjectService subjectService;
	protected InputEditText searchEdit;
	protected TextView searchButton;

	private SubjectDBManager dbManager;
	private ThemeManager modeManager;
	private BroadcastReceiver topicPostReceiver;
	private SubjectListAdapter suggestAdapter;

	BWLinearLayout mainMentLayout;
	NearUserViewGroup nearUserView;
	int keyboardHeight;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver keeps a reference to this fragment; its refresher later calls
		// onRefresh(null) on it.
		topicPostReceiver = new TopicPostResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
	    // Registered on the application context's LocalBroadcastManager. onDestroy must unregister
	    // on that same manager, or the receiver keeps the fragment alive.
	    LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(topicPostReceiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter's local-task state is refreshed on every resume, not only on first display.
		topicListAdapter.updateForLocalTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView is kept across view recreations, so inflation and the header with
		// NearUserTipClickListener happen only on the first call. Later calls return the same
		// view.
		if(contentView == null){
			contentView = (ViewGroup)inflater.inflate(R.layout.subject_topic_list, null);
			listView = (PullToRefreshListView) contentView.findViewById(R.id.subjectTopicList);
			
			nearUserView = new NearUserViewGroup(activity);
			nearUserView.tipText.setText(R.string.classmate_user_tip);
			nearUserView.moreIcon.setVisibility(View.VISIBLE);
			
			listView.getRefreshableView().addHeaderView(nearUserView);
			nearUserView.tipLayout.setOnClickListener(new NearUserTipClickListener(SubjectTopicListFragment.this));
		}
		return contentView;
	}
	
	@Override
	void afterViews() {
		// These flags are set on every call, even when the initialized guard below skips setup, so
		// topicType is always 3 here.
		nearbyType = 3;
		topicType = nearbyType;
		isPersonIndex = true;
		
		
		if(!initialized){
			subjectService = new SubjectService(activity);
			modeManager = ThemeManager.getInstance(activity
					.getApplicationContext());
			dbManager = new SubjectDBManager(activity
					.getApplicationContext());
			
			// The services and database manager are created before super.afterViews, so anything
			// it triggers already finds them set.
			super.afterViews();
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		suggestAdapter = new SubjectListAdapter(activity);
		suggestList.setAdapter(suggestAdapter);

		// The search field, menu layout and search button are looked up in the hosting activity's
		// layout, not in this fragment's view.
		searchEdit = (InputEditText) activity
				.findViewById(R.id.searchEdit);
		mainMentLayout = (BWLinearLayout) activity
				.findViewById(R.id.main_ment_layout);
		
		int dimension = (int)getResources().getDimension(R.dimen.search_input_padding);
		searchEdit.getInputContainer().setPadding(0,dimension,0,dimension);

		searchButton = (TextView) activity
				.findViewById(R.id.searchButton);

		keyboardHeight = PreferenceHelper.getInstance(
				activity).getInt("kb_height");
		// A stored height of 0 means none was saved, and it falls back to 400.
		if (keyboardHeight == 0) {
			keyboardHeight = 400;
		}

		searchEdit.getEtContent()
				.addTextChangedListener(this);
	}
	
	@Override
	protected void addTopHeadView() {
		// The adapter is detached first, and any previous header is removed, so the list never
		// carries two recommendation headers. The new header uses NearUserHeaderClickListener
		// rather than the tip listener set in onCreateView.
		listView.setAdapter(null);
		
		if(nearUserView!=null){
			listView.getRefreshableView().removeHeaderView(nearUserView);
		}
		
		nearUserView = new NearUserViewGroup(activity);
		nearUserView.tipText.setText(R.string.classmate_user_tip);
		nearUserView.moreIcon.setVisibility(View.VISIBLE);
		listView.getRefreshableView().addHeaderView(nearUserView);
		nearUserView.tipLayout.setOnClickListener(new NearUserHeaderClickListener(SubjectTopicListFragment.this));

	}

	
	@Override
	protected void onLoadSuccess(final TopicListRes res, boolean isLoadMore) {
		// A null recommend list leaves the header as it was. An empty list hides the user
		// container. One user fills the first slot and hides the second. Two or more fill both
		// slots; for example, a list of 5 shows items 0 and 1 and ignores the rest.
		if(res.data.recommend != null){
			if(res.data.recommend == null || res.data.recommend.size() == 0){
				nearUserView.userContainer.setVisibility(View.GONE);
			}else if (res.data.recommend != null
					&& res.data.recommend.size() == 1) {
				nearUserView.userContainer.setVisibility(View.VISIBLE);
				nearUserView.firstUserView.populateUserInfo(res.data.recommend .get(0));
				nearUserView.secondUserView.setVisibility(View.GONE);
			} else if (res.data.recommend .size() >= 2) {
				nearUserView.userContainer.setVisibility(View.VISIBLE);
				nearUserView.firstUserView.setVisibility(View.VISIBLE);
				nearUserView.secondUserView.setVisibility(View.VISIBLE);
				nearUserView.firstUserView.populateUserInfo(res.data.recommend .get(0));;
				nearUserView.secondUserView.populateUserInfo(res.data.recommend .get(1));
			}
		}
		
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();

		listContainer.setOnSizeChangedListener(new KeyboardSizeChangedListener(this));

		searchEdit.getEtContent().setOnFocusChangeListener(
				new SearchFocusChangeListener(this));

		suggestList.setOnTouchListener(new SuggestTouchListener(this));
		searchButton.setOnClickListener(this);
		suggestList.setOnItemClickListener(this);
	}
	
	@Background
	protected void loadSubjectListInBg(String subject) {
		// Runs on a background thread. The query is filtered by theme name, "white" when
		// ThemeManager reports the white mode and "black" otherwise.
		List<SuggestItem> suggestList = dbManager
				.querySubjectByContent(subject, modeManager.isWhite()?"white":"black");

		updateDataAdapter(suggestList);
	}
	
	@UiThread
	protected void updateDataAdapter(List<SuggestItem> suggestList) {
		suggestAdapter.refreshAdapter(suggestList, false, "");
	}
	
	@Override
	protected TopicListRes getTopicList(String type, String lastId, String prevId, boolean isLoadMore) {
		// type and isLoadMore are ignored; this always fetches the "school" list for the current
		// user, whose info must not be null.
		return topicService.getTopicList("school",
				userDataService.getUserInfo().userid, lastId, prevId, "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			// The keyboard and the suggestion list are hidden before the search activity opens,
			// then an analytics event is logged.
			initErrorView();
			startSubjectSearch(searchEdit.getInputedText());
			MobclickAgent.onEvent(activity, "huatisousuo");

			break;
		default:
			break;
		}

	}
	
	private void startSubjectSearch(String subject){
		Intent intent = new Intent(activity, SubjectListActivity_.class);
		// The subject is wrapped in '#' on both sides; for example, "math" is sent as "#math#".
		intent.putExtra("subject", "#" + subject + "#");
		// REQUEST_POST_TOPIC lets onActivityResult recognise the return from this search.
		startActivityForResult(intent, SubjectListActivity.REQUEST_POST_TOPIC);
	}

	final void initBannerView() {
		// Clearing the text also fires afterTextChanged, which hides the search button and empties
		// the suggestions.
		searchEdit.getEtContent().setText("");
		searchEdit.getEtContent().clearFocus();
	}

	final void initErrorView() {
		closeInputMethodPannel(searchEdit.getEtContent());
		suggestList.setVisibility(View.GONE);
	}

	@Override
	protected String getCacheKey(){
		// A separate cache key keeps this list's cached data apart from other topic lists.
		return "subject_topic";
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code combined with RESULT_BACK resets the search box; every result is
		// still passed to super.
		if (requestCode == SubjectListActivity.REQUEST_POST_TOPIC
				&& resultCode == SubjectListActivity.RESULT_BACK) {
			initBannerView();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The suggestion list has no header views, so the click position indexes the adapter
		// directly.
		SuggestItem suggestItem = (SuggestItem) suggestAdapter.getItem(position);
		startSubjectSearch(suggestItem.suggest);
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// The search button shows only while there is text, and the input-name label shows only
		// while the field is empty.
		searchButton.setVisibility(editable.length()==0?View.GONE:View.VISIBLE);
		searchEdit.getInputName().setVisibility(editable.length()==0?View.VISIBLE:View.GONE);
		// Empty text clears the suggestions at once without touching the database.
		if(TextUtils.isEmpty(editable.toString())){
			suggestAdapter.refreshAdapter(new ArrayList<SuggestItem>(),false,"");
		}else{
			loadSubjectListInBg(editable.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		// dbManager is null if afterViews never ran its first-time setup, hence the check.
		if(dbManager!=null){
			dbManager.closeDB();
		}
		if(topicPostReceiver!=null){
			 LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(topicPostReceiver);
		}
	}
}
