/*
 * Shows an activity list with a swipeable banner header above it. The header has one indicator dot
 * per banner and moves to the next page every five seconds. addExHeadViews builds the banner
 * pager, its dot row and the rotation task before the superclass adds its own headers. Later,
 * updateBannerViews fills the pager and rebuilds the dots from the loaded board data. The rotation
 * task keeps reposting itself on the pager and is only stopped in onDestroyView; the list is
 * requested with type "2" and cached under its own key.
 */
package com.zaltetia.mobile.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListData;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;
import com.zaltetia.mobile.ui.topic.adapter.BoardBannerPageAdapter;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "own_school_actlist_layout")
public class OtherSchoolActFragment extends SchoolActFragment {
	
	
	ViewPager bannerPager;
	BannerPageAdapter bannerAdapter;
	LinearLayout indicatorContainer;
	private SchemeService schemeService;
	private Runnable bannerRotation;
	
	
	
	@Override
	protected void afterViews() {
		super.afterViews();
		schemeService=new SchemeServiceImpl(attachedActivity);
	}
	
	@Override
	public void onDestroyView() {
		// The rotation task reposts itself with no end, so unless it is removed here it would keep
		// driving the pager after the view is torn down.
		if (bannerPager != null && bannerRotation != null) {
			bannerPager.removeCallbacks(bannerRotation);
		}
		super.onDestroyView();
	}
	
	@Override
	protected void addExHeadViews() {
	
		
		// Inflated with no parent because the list owns the header; the pager and dot row are
		// looked up inside this banner layout, not in the fragment root.
		View bannerView=LayoutInflater.from(attachedActivity).inflate(R.layout.other_school_banner_layout, null);
		this.bannerPager=(ViewPager) bannerView.findViewById(R.id.bannerPager);
		
		
		bannerAdapter=new BoardBannerPageAdapter();
		
		bannerPager.setAdapter(bannerAdapter);
		
		
		this.indicatorContainer=(LinearLayout) bannerView.findViewById(R.id.indicatorContainer);
		
		listView.addHeaderView(bannerView);
		
		
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
		

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// highlights the indicator dot of the shown page
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					// Only the dot whose index equals the new page is selected, so one dot is lit
					// when the dot count matches the page count.
					indicatorContainer.getChildAt(i).setSelected(i == position);
				}
			}
			
		});
		// switches to the next banner page every five seconds
		bannerRotation=new Runnable(){

			@Override
			public void run() {
				// The count check avoids a modulo by zero before any banner data has arrived, and
				// the task still reschedules itself so rotation begins once banners load. Example:
				// with 3 pages and page 2 showing, (2 + 1) % 3 = 0 wraps back to the first page.
				if (bannerAdapter.getCount() > 0) {
					int nextPageNo = (bannerPager.getCurrentItem() + 1)
							% bannerAdapter.getCount();
					bannerPager.setCurrentItem(nextPageNo, true);
				}
				bannerPager.postDelayed(this, 5000);
			}

			
		};
		bannerPager.postDelayed(bannerRotation, 5000);
		
		
		// Called last so the banner header sits above any headers the superclass adds.
		super.addExHeadViews();
	}

	@Override
	protected String getActType() {
		return "2";
	}

	@Override
	protected String getActCacheKey() {
		return "act_list_data_other";
	}

	
	
	@Override
	protected void afterLoadActList(BoardListRes data, boolean cache) {
		super.afterLoadActList(data, cache);
		// Loading this list clears the counter on the bottom notify view and updates the tab
		// button's notify state.
		bottomNotifyView.setNotifyNumber(0);
		tabButton.updateNotifyNo(false, true);
	}

	@Override
	protected void updateBannerViews(BoardListData data) {
		List<BannerItem> bannerList=data.bannerlist;
		// A null banner list leaves the current pages and dots untouched.
		if(bannerList!=null){
			bannerAdapter.updateBanerView(bannerList);
			
			// Dots are rebuilt from scratch so their count follows the banner count across
			// reloads; an empty list leaves no dots.
			indicatorContainer.removeAllViews();
			
			for(int i=0;i<bannerList.size();i++){
				ImageView indicatorView=new ImageView(attachedActivity);
				indicatorView.setBackgroundResource(R.drawable.guide_dot);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin=(int) getResources().getDimension(R.dimen.view_margin_padding);
				indicatorContainer.addView(indicatorView,params);
			}
			
		}
	}
	
}
