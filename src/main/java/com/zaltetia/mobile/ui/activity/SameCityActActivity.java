/*
 * Shows off-campus activities as tabs, one tab per attribute item read as a JSON list from
 * preferences under "attr_list". Each tab is a TypedActListFragment that is given its item's attr.
 * Pressing the title bar's back image closes the activity.
 */
package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.AttrItem;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 校外活动页面
 */
@EActivity(resName = "same_city_act_layout")
public class SameCityActActivity extends BaseFragmentActivity implements View.OnClickListener{
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "pager")
	protected ViewPager pager;
	@ViewById(resName = "indicator")
	protected TabPageIndicator indicator;
	/**
	 * Filled only in afterViews, before the adapter is set; the adapter reads it for page count,
	 * titles and arguments.
	 */
	private List<AttrItem> attrItems = new ArrayList<AttrItem>();
	
	@AfterViews
	protected void afterViews(){
		String attrListJson = PreferenceStore.getInstance(
				getApplicationContext()).getString(
				"attr_list");
		// When nothing is stored, the list stays empty and the pager shows zero tabs.
		if (!TextUtils.isEmpty(attrListJson)) {
			attrItems.addAll(JSON.parseArray(attrListJson,
					AttrItem.class));
		}
		
		titleBar.setTitleText("校外活动");
		titleBar.getLeftNaviView().setOnClickListener(this);
		
		SameCityActPagerAdapter pagerAdapter = new SameCityActPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
	}

	class SameCityActPagerAdapter extends FragmentPagerAdapter {
		private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

		public SameCityActPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Keeps one fragment per position, so a repeated getItem for the same page returns the
			// same instance instead of building a new one.
			Fragment cachedFragment = fragmentCache.get(Integer.valueOf(position));
			if (cachedFragment == null) {
				TypedActListFragment fragment = new TypedActListFragment_();
				Bundle args = new Bundle();
				// The tab's attr reaches the fragment under the argument key "arg".
				args.putString("arg", attrItems.get(position).attr);
				fragment.setArguments(args);
				fragmentCache.put(Integer.valueOf(position), fragment);
				return fragment;
			} else {
				return cachedFragment;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the list; with getCount equal to its size,
			// position 2 of 3 items stays 2.
			return attrItems.get(position % attrItems.size()).attr_name;
		}

		@Override
		public int getCount() {
			return attrItems.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is handled; clicks from other views do nothing.
		case R.id.left_navi_img:
			finish();
			break;
		}
	}
}
