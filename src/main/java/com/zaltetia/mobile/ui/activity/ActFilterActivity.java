/*
 * Shows four groups of single-choice filter buttons (category, sort, time and initiator) and
 * records the chosen value of each group in one FilterConditions object. onCreate binds the views
 * into per-group lists and attaches one shared listener per group. It then either clicks the
 * defaults or restores the highlighted buttons from a saved bundle. Each click maps the button's
 * tag index to the group's value array and writes that value into conditions. The conditions
 * survive recreation and, when the right title-bar button is pressed, are handed to
 * ActFilterResultActivity_ in an Intent before this screen closes.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.activity.filter.FilterConditions;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.filter.FilterView;

import java.util.ArrayList;
import java.util.List;

public class ActFilterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the conditions are sent; ActFilterResultActivity reads them
	 * back with this same constant.
	 */
	public static final String filterConditionsKey = "filter_conditions";
	/**
	 * The tab constants tell a FilterClickListener which field of conditions to write; their
	 * values only need to be distinct.
	 */
	private static final int categoryTab = 0;
	private static final int sortTab = 1;
	private static final int timeTab = 2;
	private static final int typeTab = 3;
	
	private TitleBar titleBar;
	private FilterView categoryView0,categoryView1,categoryView2,categoryView3,categoryView4,
	   categoryView5,categoryView6,categoryView7,categoryView16,categoryView17;// 活动分类
	private FilterView sortView0,sortView1,sortView2;// "排序"筛选
	private FilterView timeView0,timeView1,timeView2,timeView3,timeView4;// 时间筛选
	private FilterView typeView0,typeView1;// 发起方筛选
	private List<FilterView> categoryViews = new ArrayList<FilterView>();// 活动分类集合
	private List<FilterView> sortViews = new ArrayList<FilterView>();// "排序"筛选集合
	private List<FilterView> timeViews = new ArrayList<FilterView>();// 时间筛选集合
	private List<FilterView> typeViews = new ArrayList<FilterView>();// 发起方筛选集合
	/**
	 * Parallel to categoryViews: entry i is the value stored when button i is chosen, so both must
	 * keep the same length and order; e.g. index 8 (categoryView16) stores "2".
	 */
	private String[] categoryValues = new String[] {"0","1","5","6","3","4","9","7","2","8"}; // 活动分类值
	private String[] sortValues = new String[] {"hot","add","act"}; // 活动排序值
	private String[] timeValues = new String[] {"1","2","3","0","-1"}; // 时间按钮值
	private String[] typeValues = new String[] {"0","1"}; // 发起方值
	/**
	 * The single shared selection state, changed by every FilterClickListener and replaced from
	 * the bundle on recreation.
	 */
	private FilterConditions conditions = new FilterConditions();
	
	private UserDataService userDataService;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.act_filter_layout);
        
        userDataService = new UserInfoFileServiceImpl(this);
		userInfo = userDataService.getUserInfo();
		
        // On recreation conditions is replaced by the instance that onSaveInstanceState stored
        // under the "condition" key.
        if(savedInstanceState != null)
        	conditions = (FilterConditions)savedInstanceState.getSerializable("condition");
        
        // bindViews must run before bindClickListeners, which reads the view fields and hands the
        // filled lists to the listeners.
        bindViews();
        bindClickListeners();
        
        // On a fresh start performClick goes through the group listeners, so each default is both
        // highlighted and written into conditions; this needs the listeners attached just above.
        if(savedInstanceState == null) {
        	categoryView0.performClick(); // 直接点击，默认选择第一个
        	sortView0.performClick();
        	// The time default is the fourth button; if its tag is "3", the listener stores
        	// timeValues[3], which is "0".
        	timeView3.performClick();
        	typeView0.performClick();
        } else {
        	restoreSelection(categoryViews, categoryValues, conditions.category);
        	restoreSelection(sortViews, sortValues, conditions.sort);
        	restoreSelection(timeViews, timeValues, conditions.time);
        	// type holds "0" or, after the second button was chosen, the user's schoolid, so any
        	// value other than "0" is mapped back to "1" to find that button.
        	restoreSelection(typeViews, typeValues, "0".equals(conditions.type) ? "0" : "1");
        }
	}
	
	/**
	 * Highlights the button whose entry in values equals value and clears the rest; with no match,
	 * or a null value, no button stays highlighted. The length check stops a list longer than its
	 * value array from indexing past the array.
	 */
	private void restoreSelection(List<FilterView> views, String[] values, String value) {
		for(int i=0;i<views.size();i++)
			views.get(i).setSelected(i < values.length && values[i].equals(value));
	}
	
	private void bindClickListeners() {
		// Each group has its own listener instance, so a click clears only the other buttons of
		// the same group.
		FilterClickListener categoryViewListener = new FilterClickListener(categoryViews, categoryTab);
		categoryView0.setOnClickListener(categoryViewListener);
		categoryView1.setOnClickListener(categoryViewListener);
		categoryView2.setOnClickListener(categoryViewListener);
		categoryView3.setOnClickListener(categoryViewListener);
		categoryView4.setOnClickListener(categoryViewListener);
		categoryView5.setOnClickListener(categoryViewListener);
		categoryView6.setOnClickListener(categoryViewListener);
		categoryView7.setOnClickListener(categoryViewListener);
		categoryView16.setOnClickListener(categoryViewListener);
		categoryView17.setOnClickListener(categoryViewListener);
		
		FilterClickListener sortViewListener = new FilterClickListener(sortViews, sortTab);
		sortView0.setOnClickListener(sortViewListener);
		sortView1.setOnClickListener(sortViewListener);
		sortView2.setOnClickListener(sortViewListener);
		
		FilterClickListener timeViewListener = new FilterClickListener(timeViews, timeTab);
		timeView0.setOnClickListener(timeViewListener);
		timeView1.setOnClickListener(timeViewListener);
		timeView2.setOnClickListener(timeViewListener);
		timeView3.setOnClickListener(timeViewListener);
		timeView4.setOnClickListener(timeViewListener);
		
		FilterClickListener typeViewListener = new FilterClickListener(typeViews, typeTab);
		typeView0.setOnClickListener(typeViewListener);
		typeView1.setOnClickListener(typeViewListener);
		
		// Both title-bar navigation views route to this activity's onClick, which tells them apart
		// by view id.
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current conditions as a Serializable so that onCreate can restore them after
		// recreation.
		outState.putSerializable("condition", conditions);
		
		super.onSaveInstanceState(outState);
	}

	private void bindViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		
		// 活动分类
		categoryView0 = (FilterView) findViewById(R.id.category0);
		categoryView1 = (FilterView) findViewById(R.id.category1);
		categoryView2 = (FilterView) findViewById(R.id.category2);
		categoryView3 = (FilterView) findViewById(R.id.category3);
		categoryView4 = (FilterView) findViewById(R.id.category4);
		categoryView5 = (FilterView) findViewById(R.id.category5);
		categoryView6 = (FilterView) findViewById(R.id.category6);
		categoryView7 = (FilterView) findViewById(R.id.category7);
		categoryView16 = (FilterView) findViewById(R.id.category16);
		categoryView17 = (FilterView) findViewById(R.id.category17);
		categoryViews.add(categoryView0);
		categoryViews.add(categoryView1);
		categoryViews.add(categoryView2);
		categoryViews.add(categoryView3);
		categoryViews.add(categoryView4);
		categoryViews.add(categoryView5);
		categoryViews.add(categoryView6);
		categoryViews.add(categoryView7);
		categoryViews.add(categoryView16);
		categoryViews.add(categoryView17);
		
		// "排序"筛选
		sortView0 = (FilterView) findViewById(R.id.sort0);
		sortView1 = (FilterView) findViewById(R.id.sort1);
		sortView2 = (FilterView) findViewById(R.id.sort2);
		sortViews.add(sortView0);
		sortViews.add(sortView1);
		sortViews.add(sortView2);
		
		// 时间筛选
		timeView0 = (FilterView) findViewById(R.id.time0);
		timeView1 = (FilterView) findViewById(R.id.time1);
		timeView2 = (FilterView) findViewById(R.id.time2);
		timeView3 = (FilterView) findViewById(R.id.time3);
		timeView4 = (FilterView) findViewById(R.id.time4);
		timeViews.add(timeView0);
		timeViews.add(timeView1);
		timeViews.add(timeView2);
		timeViews.add(timeView3);
		timeViews.add(timeView4);
		
		// 发起方筛选
		typeView0 = (FilterView) findViewById(R.id.type0);
		typeView1 = (FilterView) findViewById(R.id.type1);
		typeViews.add(typeView0);
		typeViews.add(typeView1);
	}
	
	/**
	 * 筛选点击监听
	 */
	private final class FilterClickListener implements View.OnClickListener {
		private List<FilterView> views;
		private int tabType;

		public FilterClickListener(List<FilterView> views, int type) {
			this.views = views;
			this.tabType = type;
		}
		
		@Override
		public void onClick(View v) {
			// The index is parsed from the view's tag, not taken from its position in the list.
			// Each button's tag must therefore equal its position both in views and in the group's
			// value array, or the wrong button lights up or the lookup goes out of range. A
			// non-numeric tag throws NumberFormatException.
			int index = Integer.parseInt((String)v.getTag());
			for(int i=0;i<views.size();i++) {
				FilterView view = views.get(i);
				// Every button in the group is updated, so exactly one stays selected when the tag
				// is in range.
				view.setSelected(i == index);
				
				if(i == index) { 
					switch(tabType) {
					case categoryTab:
						conditions.category = categoryValues[index];
						break;
					case sortTab: 
						conditions.sort = sortValues[index];
						break;
					case timeTab: 
						conditions.time = timeValues[index];
						break;
					case typeTab: 
						conditions.type = typeValues[index];
						// Choosing the second initiator button stores the current user's schoolid
						// in place of "1", so the results screen receives the school id rather
						// than the flag.
						if(conditions.type.equals("1"))
						  conditions.type = userInfo.schoolid;
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_navi_img: // 左侧导航的点击
			// Left navigation closes the screen without passing the conditions on.
			finish();
			break;
			
		case R.id.right_navi_img: // 右侧导航的点击
			openResultActivity();
			break;
		}
	}

	private void openResultActivity() {
		Intent intent = new Intent(this, ActFilterResultActivity_.class);
		intent.putExtra(filterConditionsKey, conditions);
		startActivity(intent);
		// This screen finishes right after starting the results screen, so going back from the
		// results does not return here.
		finish();
	}
	
	
}
