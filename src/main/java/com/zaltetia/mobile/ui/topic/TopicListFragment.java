/*
 * Hosts the topic tabs: a view pager of topic pages, four tab buttons, and a title bar whose text
 * shows the current day or night theme. afterViews builds the helpers and the page adapter, starts
 * a day/night countdown and wires the click, touch and page listeners. The shared auto-switch
 * manager calls autoSwitch, which restarts that countdown. Tapping the title bar's right view runs
 * a verification check: authenticate either opens the post screen at once or fetches the status in
 * the background, and afterGetVerifyStatus then acts on it on the UI thread. onDestroy unregisters
 * the listener, cancels the timer and clears one cached person index entry.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.TopicPageAdapter;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.header.ListHeaderHelper;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;
import com.zaltetia.mobile.widget.viewpager.TouchViewPager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Views are bound by resource name from the main_topic_list layout, and afterViews runs only once
 * they are bound.
 */
@EFragment(resName="main_topic_list")
public class TopicListFragment	extends BaseTabFragment
	implements android.view.View.OnClickListener, com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager.AutoSwitchListener
{


	public TopicListFragment()
	{
		super();
	}

	@ViewById(resName="topicTitle")
	protected TitleBar titleBar;
	@ViewById(resName="topic_list_pager")
	protected TouchViewPager viewPager;
	@ViewById(resName="select_scope_layout")
	protected ViewGroup selectScopeLayout;
	@ViewById(resName="searchSubjectView")
	protected ViewGroup searchSubjectView;
	@ViewById(resName="tabViewSelector")
	protected ViewGroup tabViewSelector;
	@ViewById(resName="hotTopicTab")
	protected View hotTopicTab;
	@ViewById(resName="newTopicTab")
	protected View newTopicTab;
	@ViewById(resName="subjectTopicTab")
	protected View subjectTopicTab;
	@ViewById(resName="nearByTopicTab")
	protected View nearByTopicTab;
	/**
	 * Bound to the same id as selectScopeLayout, so both fields refer to one view.
	 */
	@ViewById(resName="select_scope_layout")
	protected ViewGroup scopeLayout;
	@ViewById(resName="list_header")
	protected View listHeader;
	ListHeaderHelper headerHelper;
	private TopicPageAdapter pageAdapter;
	private UserDataService userData;
	private AuthenticateService authenticateService;
	/**
	 * Set in afterViews from the device's scaled touch slop, in pixels.
	 */
	int touchSlop;
	/**
	 * Only one timer is kept; startCountDown cancels it before making a new one.
	 */
	private CountDownTimer countDownTimer;
	private AutoSwitchManager autoSwitcher;

	@AfterViews
	void afterViews(){
		headerHelper = new ListHeaderHelper(listHeader);
		ViewConfiguration vc = ViewConfiguration.get(baseActivity);
		touchSlop = vc.getScaledTouchSlop();
		// The manager is shared across the app, so onDestroy must remove this listener or the
		// manager keeps a reference to a dead fragment.
		autoSwitcher = AutoSwitchManager.getInstance(baseActivity.getApplicationContext());
		autoSwitcher.addAutoSwitchListener(this);
		userData = new UserInfoFileServiceImpl(baseActivity.getApplicationContext());
		authenticateService = new AuthenticateService(baseActivity.getApplicationContext());

		// The adapter must exist before any click, because onClick, selectTab and onTabRefresh
		// look up pages through it.
		pageAdapter = new TopicPageAdapter(getActivity());
		viewPager.setAdapter(pageAdapter);
		startCountDown();
		bindListeners();
	}

	private void bindListeners() {
		titleBar.getRightNaviView().setOnClickListener(this);
		titleBar.setOnClickListener(this);
		hotTopicTab.setOnClickListener(this);
		newTopicTab.setOnClickListener(this);
		subjectTopicTab.setOnClickListener(this);
		nearByTopicTab.setOnClickListener(this);
		viewPager.setOnTouchObserver(new TopicPagerTouchObserver(this));
		// Marks the first tab as selected so the initial page shows as active before any tap.
		tabViewSelector.getChildAt(0).setSelected(true);
		viewPager.setOnPageChangeListener(new TopicPageChangeListener(this));
	}

	private void startCountDown(){
		
		ThemeManager themeManager = ThemeManager.getInstance(baseActivity.getApplicationContext());
		titleBar.getTitleTextView().setText(themeManager.isWhite()?"白天":"黑夜");
		
		// Cancelling first keeps repeated calls, such as from autoSwitch, from leaving two timers
		// ticking.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		// The long literal makes the product a long; for example 90 seconds gives 90000 ms, with a
		// tick every 1000 ms.
		long countDownSeconds = themeManager.getCountDownSeconds()*1000L;
		countDownTimer = new DayNightCountDownTimer(this,countDownSeconds,1000L).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null-checked because onDestroy can run without afterViews having set these fields.
		if(autoSwitcher!=null){
			autoSwitcher.removeAutoSwitchListener(this);
		}
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		// Removes the cached entry under this key when the fragment is destroyed.
		PersonIndexCache.getInstance().clearPersonIndexMsg("Person_Index_Main_key");
	}

	@Override
	public boolean autoSwitch() {
		startCountDown();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The title tap goes to the current page only if it is a BaseTabFragment, and the list
		// header is then shown either way.
		case R.id.topicTitle:
			Fragment fragment = pageAdapter.getItem(viewPager.getCurrentItem());
			if(fragment instanceof BaseTabFragment){
				((BaseTabFragment)fragment).onTitleClick();
			}
			headerHelper.showHeader();
			break;
		// The title bar's right navigation view is registered in bindListeners; its tap starts the
		// verification check.
		case R.id.right_navi_img:
			authenticate();
			break;
		//热门
		case R.id.hotTopicTab:
			// Tabs map to pager pages 0 to 3 in the order hot, new, subject, nearby, and each tap
			// also logs an analytics event.
			selectTab(0);
			MobclickAgent.onEvent(baseActivity, "remen");
			break;
		//最新
		case R.id.newTopicTab:
			selectTab(1);
			MobclickAgent.onEvent(baseActivity, "zuixin");
			break;
		//话题
		case R.id.subjectTopicTab:
			selectTab(2);
			MobclickAgent.onEvent(baseActivity, "huati");
			break;
		case R.id.nearByTopicTab:
			selectTab(3);
			MobclickAgent.onEvent(baseActivity, "shenbian");
			break;
		}
	}

	private void selectTab(int position) {
		// Scrolls to the page with animation; of the four tabs, only the nearby page at index 3 is
		// also told to refresh.
		viewPager.setCurrentItem(position,true);
		Fragment fragment = pageAdapter.getItem(position);
		if(fragment instanceof BaseTabFragment){
			if(position==3){
				((BaseTabFragment)fragment).onTabRefresh(null);
			}
		}
	}

	@Override
	public void onTabRefresh(Bundle bundle) {
		// A bundle switches to the page in "tabIndex", and getInt yields 0 when the key is absent.
		// With no bundle, the current page is refreshed, and the cast assumes that page is a
		// BaseTabFragment.
		if (bundle != null) {
			int index = bundle.getInt("tabIndex");
			viewPager.setCurrentItem(index);
		}else {
			((BaseTabFragment)pageAdapter.getItem(viewPager.getCurrentItem())).onTabRefresh(bundle);
		}
		super.onTabRefresh(bundle);
	}

	@Background
	protected void getVerifyStatus(String type) {
		// A ServiceException still reaches afterGetVerifyStatus with null, so the progress dialog
		// is closed; other exceptions propagate out of this method.
		Throwable ex = null;
		try{
			AuthenticateStatusRes status = authenticateService.getVerifyStatus(type);
			afterGetVerifyStatus(status);
		}catch (ServiceException e) {
			ex = e;
			afterGetVerifyStatus(null);
		}finally{
			if(ex!=null){
				ex.printStackTrace();
			}
		}
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
		// The dialog shown in authenticate is closed first on every path. A null result does
		// nothing more. When errno is 0, status 0 or 2 goes to authenticateUser, status 1 opens
		// the post screen, and any other value does nothing. A nonzero errno shows errmsg.
		baseActivity.dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				if (res.data.verify_status == 2
						|| res.data.verify_status == 0) {
					// 实名认证
					baseActivity.authenticateUser(res.data, false, null);
				} else if (res.data.verify_status == 1 ) {
					startPostTopic();
				} 
			} else {
				baseActivity.toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	public void authenticate(){
		// If user_status is non-null and is_new is false, the post screen opens at once. If it is
		// new and verify_status is not 1, for example is_new true with status 0, the status is
		// fetched in the background behind a progress dialog. Every other case, including null,
		// posts directly.
		AuthenticateStatusData status = userData.getUserInfo().user_status;
		if (status != null && !status.is_new) {
			startPostTopic();
		} else if (status != null
				&& status.verify_status != 1) {
			baseActivity.showProgressDialog("");
			getVerifyStatus("1");
		} else {
			startPostTopic();
		}
	}
	
	private void startPostTopic(){
		// Opens the post screen with an explicit intent from the host activity.
		Intent intent = new Intent(baseActivity,PostTopicActivity_.class);
		baseActivity.startActivity(intent);
	}
}
