/*
 * Hosts two tabs of friends-list fragments under an auto-rotating banner. afterViews wires clicks,
 * attaches TabPagerAdapter to the friends pager and tab indicator, and sizes the banner pager from
 * one measured banner item. The group "0" fragment later calls updateBannerViews, which rebuilds
 * the dots and, for two or more banners, schedules bannerRotateTask. That task reposts itself
 * every 5000 ms until updateBannerViews or onDestroy removes it, all on the UI thread.
 */
package com.zaltetia.mobile.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewgroup.ScrollSwitchViewVisibleLinearLayout;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.friends_list_layout)
public class FriendsListActivity extends BaseFragmentActivity implements View.OnClickListener
{
	@ViewById(R.id.friendsListPager)
	protected ViewPager friendsPager;
	@ViewById(R.id.indicator)
	protected TabPageIndicator tabIndicator;
	@ViewById(R.id.bannerPager)
	protected ViewPager bannerPager;
	@ViewById(R.id.viewContainer)
	protected ScrollSwitchViewVisibleLinearLayout switchContainer;
	@ViewById(R.id.indicatorContainer)
	protected LinearLayout indicatorContainer;

	@ViewById(R.id.publishSocial)
	protected ImageView publishButton;

	@ViewById(R.id.titlebar)
	protected TitleBar titleBar;

	BoardBannerPageAdapter bannerAdapter;
	
	@AfterViews
	protected void afterViews()
	{
		publishButton.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		friendsPager.setAdapter(adapter);
		tabIndicator.setViewPager(friendsPager);
		ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
		// 按屏幕宽度测量单个banner项，以其高度作为banner区域高度
		View onePageView = LayoutInflater.from(this).inflate(R.layout.group_banner_item_layout, null);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
				View.MeasureSpec.EXACTLY);
		// A height spec of 0 is MeasureSpec.UNSPECIFIED, so the item takes its natural height at
		// full screen width, and that height becomes the banner pager's height.
		onePageView.measure(widthMeasureSpec, 0);
		params.height = onePageView.getMeasuredHeight();
		bannerAdapter = new BoardBannerPageAdapter();
		bannerPager.setAdapter(bannerAdapter);
		switchContainer.setSwitchVisibleView((ViewGroup) bannerPager.getParent());
		bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this));
	}
	
	/**
	 * Pairs the value sent to a tab's fragment as its "groupType" argument with the tab title.
	 */
	private static final class GroupTab
	{
		public String groupType;
		public String label;
		
		public GroupTab(String groupType, String label)
		{
			this.groupType = groupType;
			this.label = label;
		}
	}

	/**
	 * 分类切换适配器，每个分类对应一个缓存的好友列表Fragment
	 */
	private final class TabPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * Keyed by position, so repeated getItem calls for one position return the same fragment
		 * instead of building a new one.
		 */
		private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
		private List<GroupTab> tabs = new ArrayList<GroupTab>();

		public TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
			// Tab order fixes positions: position 0 gets groupType "0", the only group whose
			// fragment pushes banners to this activity.
			tabs.add(new GroupTab("0", "全国"));
			tabs.add(new GroupTab("1", "同城"));
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = fragmentCache.get(position);
			if(fragment == null)
			{
				fragment = new FriendsListFragment_();
				Bundle args = new Bundle();
				args.putString("groupType", tabs.get(position).groupType);
				fragment.setArguments(args);
				fragmentCache.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabs.get(position).label;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.publishSocial:
			startActivity(new Intent(this, PublishSocialStepOneActivity_.class));
			break;
		case R.id.left_navi_img:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Drops any pending rotation so the self-reposting task stops running once the activity is
		// destroyed.
		bannerPager.removeCallbacks(bannerRotateTask);
		super.onDestroy();
	}
	
	/**
	 * Called by the "0" tab's fragment on the UI thread. A null or empty list leaves the current
	 * banners, dots and rotation untouched. A single banner updates the pager, clears the dots and
	 * stops the rotation.
	 */
	public void updateBannerViews(List<BannerItem> banner)
	{
		if (banner != null && banner.size() > 0)
		{
			bannerAdapter.updateBanerView(banner);
			indicatorContainer.removeAllViews();
			// Cancels a rotation scheduled by an earlier call before rebuilding, so a
			// single-banner update leaves none running.
			bannerPager.removeCallbacks(bannerRotateTask);
			if(banner.size()>=2)
			{
				// One dot per banner, each offset by view_margin_padding; with 3 banners the
				// container holds 3 dots.
				for (int i = 0; i < banner.size(); i++)
				{
					ImageView indicatorIV = new ImageView(this);
					indicatorIV.setBackgroundResource(R.drawable.guide_dot);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int) getResources().getDimension(R.dimen.view_margin_padding);
					indicatorContainer.addView(indicatorIV, params);
				}
				// getHandler is null while the pager is not attached to a window, and then no
				// rotation is scheduled.
				if (bannerPager.getHandler() != null)
				{
					// Removing first keeps at most one pending rotation, so a repeat call restarts
					// the 5000 ms wait instead of adding a second chain.
					bannerPager.getHandler().removeCallbacks(bannerRotateTask);
					bannerPager.postDelayed(bannerRotateTask, 5000);
				}
			}
		}
	}

	// 每5秒自动切换到下一个banner
	private Runnable bannerRotateTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Wraps to the first page after the last: with 3 banners the pages go 0, 1, 2, 0.
			int nextItem = (bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount();
			bannerPager.setCurrentItem(nextItem, true);
			// Reposts itself, so rotation continues until removeCallbacks in updateBannerViews or
			// onDestroy.
			bannerPager.postDelayed(this, 5000);
		}
	};
}
