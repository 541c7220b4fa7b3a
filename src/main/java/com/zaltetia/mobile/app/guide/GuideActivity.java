/*
 * Shows four full-screen guide images that the user swipes through, and closes once the user
 * touches the lower third of the last page. onCreate builds the page views first through
 * initGuideViews, because both the closing touch listener and GuidePagerAdapter use that same
 * list. On close it saves the current version name under "version" in PreferenceStore and returns
 * RESULT_FINISHED. The back key is ignored, so back does not leave the guide.
 */
package com.zaltetia.mobile.app.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.common.util.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	public static final int RESULT_DEFAULT = 1;
	public static final int RESULT_FINISHED = 2;
	private ViewPager viewPager;
	private List<View> guideViews;
	private Button openButton;
	private DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		openButton = (Button) findViewById(R.id.openBtn);
		displayMetrics = getResources().getDisplayMetrics();
		initGuideViews();
		// The listener goes on the last list entry, which is the guide_04 page, so the closing
		// touch works only on the final page.
		guideViews.get(guideViews.size() - 1).setOnTouchListener(
				new View.OnTouchListener() {
					// Integer division runs before the multiply. For a height of 1000 the limit is
					// 1000/3*2 = 333*2 = 666, so only touches with y above 666 close the guide.
					// Returning false leaves the event unconsumed.
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						// A touch in the lower third of the last page closes the guide
						if (event.getY() > view.getMeasuredHeight() / 3 * 2) {
							PreferenceStore.getInstance(
									GuideActivity.this.getApplicationContext())
									.saveString(
											"version",
											AppInfoUtils
													.getVersionName(GuideActivity.this));
							setResult(RESULT_FINISHED);
							GuideActivity.this.finish();
						}
						return false;
					}
				});

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(guideViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Builds one view per drawable, in array order, and that order is the page order.
	 */
	private void initGuideViews() {
		guideViews = new ArrayList<View>();
		int[] iamgeRESIds = new int[] { R.drawable.guide_01,
				R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04 };
		for (int i = 0; i < iamgeRESIds.length; i++) {
			guideViews.add(createGuideView(iamgeRESIds[i]));
		}
	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * The view is inflated with no parent, so guide_item's root must be an ImageView or the cast
	 * fails.
	 */
	private View createGuideView(int iamgeRESId) {
		Context context = getApplicationContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		ImageView view = (ImageView) inflater.inflate(R.layout.guide_item,
				null);
		view.setImageResource(iamgeRESId);
		return view;
	}

	/**
	 * Pages are never recreated. Each position maps to the prebuilt view at that index, and the
	 * view object itself serves as the page key.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return this.views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view from the pager but keeps it in the list, so instantiateItem can
			// add it back when the user swipes back to that page.
			container.removeView(views.get(position));
		}

	}
}
