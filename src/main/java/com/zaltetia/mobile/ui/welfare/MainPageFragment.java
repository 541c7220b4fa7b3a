/*
 * Main tab page with a ViewPager of list pages under a scrollable, centered TabLayout, plus a
 * search box and three buttons that open other screens. afterViews runs once the views are bound.
 * It creates the user-data service, sets the window transitions on Lollipop and later, builds the
 * pager and attaches the click listeners, and onResume and onClick depend on all of this. Each
 * onResume re-reads the stored user info to toggle the card-package button and refresh the silver
 * total.
 */
package com.zaltetia.mobile.ui.welfare;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.main.MainPagerAdapter;
import com.zaltetia.mobile.adapter.main.ParallaxPagerTransformer;
import com.zaltetia.mobile.adapter.main.TransitionHelper;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.sign.UserSignActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.view.TabButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.main_page_layout)
public class MainPageFragment extends BaseTabFragment implements View.OnClickListener {
	@ViewById(resName = "mainListPager")
	protected ViewPager pager;
	@ViewById(resName = "tabLayout")
	protected TabLayout tabLayout;

	@ViewById(resName = "search_edit")
	protected View searchEdit;

	@ViewById(resName = "sceneRoot")
	protected ViewGroup sceneRoot;

	@ViewById(resName = "silverView")
	protected TextView silverView;

	@ViewById(resName = "cardPackage")
	protected TabButton cardPackage;

	@ViewById(resName = "userSign")
	protected TabButton userSign;

	/**
	 * Assigned in afterViews, and read again on every resume.
	 */
	private UserDataService userDataService;

	private MainPagerAdapter pagerAdapter;

	@AfterViews
	protected void afterViews() {
		// Must come before anything calls onResume, which reads user info through this service.
		userDataService = new UserInfoFileServiceImpl(attachedActivity);
		setupTransitions();
		initViews();
		initListeners();
	}

	/*
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Visible only when isShowPackage equals "y" in either case. A null or any other value
		// hides the button, because equalsIgnoreCase(null) returns false.
		cardPackage.setVisibility("y".equalsIgnoreCase(userDataService.getUserInfo().isShowPackage) ? View.VISIBLE : View.GONE);
		// 绑定银两
		UserInfo userInfo = userDataService.getUserInfo();
		// The value is followed by the unit suffix, so a taelsum of 120 is shown as "120银两".
		silverView.setText(userInfo.taelsum + "银两");
	}

	private void setupTransitions() {
		// Re-enter transition is executed when returning to this activity
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TransitionSet enterTransitionSet = new TransitionSet();
			Slide slide = new Slide();
			slide.setSlideEdge(Gravity.LEFT);
			enterTransitionSet.addTransition(slide).setDuration(250);
			attachedActivity.getWindow().setReenterTransition(enterTransitionSet);
			// The same 250 ms slide from the left edge is used both when another activity covers
			// this one and when returning to it.
			attachedActivity.getWindow().setExitTransition(enterTransitionSet);
		}
	}

	protected void initViews() {
		// The transformer gets the mainPageRecycleView id to find inside each page. false keeps
		// the normal child drawing order.
		pager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.mainPageRecycleView));
		// Pages live in the child fragment manager, so they follow this fragment's lifecycle.
		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), attachedActivity.getApplicationContext());
		pager.setAdapter(pagerAdapter);

		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Tabs are built from the adapter already set on the pager and then stay in step with
		// swipes and tab taps.
		tabLayout.setupWithViewPager(pager);
	}

	protected void initListeners() {
		// All four views share this fragment as listener, and onClick tells them apart by view id.
		searchEdit.setOnClickListener(this);
		silverView.setOnClickListener(this);
		cardPackage.setOnClickListener(this);
		userSign.setOnClickListener(this);
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Ids not listed below fall through and do nothing.
		switch (v.getId()) {
		case R.id.search_edit: {
			@SuppressWarnings("unchecked")
			Pair<View, String>[] participants = TransitionHelper.createSafeTransitionParticipants(attachedActivity, false,
					new Pair<>(searchEdit, getString(R.string.search_edit_view)));
			Intent searchIntent = new Intent(attachedActivity, WelfareSearchActivity_.class);
			// The search box is shared with the search screen under the transition name from
			// search_edit_view, so it animates across.
			ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(attachedActivity, participants);
			startActivity(searchIntent, activityOptions.toBundle());
			break;
		}
		case R.id.cardPackage: {
			Intent intent = new Intent(attachedActivity, HtmlWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", HBCardLinks.getWelcomePackageUrl());
			bundle.putBoolean("canShare", false);
			bundle.putBoolean("canRefresh", false);
			// The web page settings are nested in one Bundle under "bizparam", with sharing and
			// refreshing both turned off.
			intent.putExtra("bizparam", bundle);
			startActivity(intent);
		}
			break;
		case R.id.userSign: {
			Intent intent = new Intent(attachedActivity, UserSignActivity_.class);
			startActivity(intent);
		}
			break;
		case R.id.silverView: {
			Intent intent = new Intent(attachedActivity, CreditActivity.class);
			// Unlike the card package case, the market URL is passed as a top-level "url" extra.
			intent.putExtra("url", HBCardLinks.getMarket());
			startActivity(intent);
		}
			break;
		}
	}
}
