/*
 * Shows a paged banner strip with a row of dot indicators, and advances one page every five
 * seconds while the view is attached to a window. Construction inflates the layout and builds the
 * adapter and page listener. The pager height is taken from a sample item measured at screen
 * width. updateBannerData fills the adapter, rebuilds the dots and restarts the timer. The timer
 * is a self-reposting Runnable that is posted on attach or on new data and removed on detach.
 */
package com.zaltetia.mobile.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.topic.adapter.BannerPageAdapter;

import java.util.List;

public class BannerHeadView extends RelativeLayout {
	/**
	 * Public so that callers can reach the pager and the indicator row directly; both are set once
	 * in initLayout.
	 */
	public ViewPager viewPager;
	public LinearLayout indicatorContainer;
	private BannerPageAdapter adapter;

	public BannerHeadView(Context context) {
		super(context);
		initLayout(context, null);
	}

	public BannerHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs);
	}

	private void initLayout(Context context, AttributeSet attrs) {
		// Inflating with attachToRoot true makes the layout's views children of this view, which
		// is what lets the two findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.banner_head_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.bannerPager);
		indicatorContainer = (LinearLayout) findViewById(R.id.indicatorContainer);
		// Must run after the lookups, because initViews reads the pager's layout params and the
		// page listener reads indicatorContainer.
		initViews();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// At attach time, auto-scroll starts only if the adapter already holds pages; with none,
		// the modulo in the task would divide by zero.
		if (adapter.getCount() > 0) {
			postDelayed(autoScrollTask, 5 * 1000);
		}
	};

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this the task would keep re-posting itself on this view's handler queue after
		// the view leaves the window.
		removeCallbacks(autoScrollTask);
	};

	/**
	 * Each run reposts itself, so it repeats every five seconds until removeCallbacks. With 3
	 * pages and item 2 showing, (2 + 1) % 3 = 0 wraps back to the first page.
	 */
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			int count = adapter.getCount();
			int index = (viewPager.getCurrentItem() + 1) % count;
			viewPager.setCurrentItem(index, true);
			postDelayed(this, 5 * 1000);
		}
	};

	public void initViews() {
		adapter = new BannerPageAdapter();
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		// The sample item is measured with an exact screen width and a height spec of 0, which is
		// UNSPECIFIED, so its natural height at full width becomes the pager height written into
		// the existing params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.group_banner_item_layout, null);
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0);
		layoutParams.height = view.getMeasuredHeight();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int index) {
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					if (i < indicatorContainer.getChildCount()) {
						// The selected dot comes from the pager's current item modulo the dot
						// count, not from the index argument. With 3 dots and item 4, 4 % 3 = 1,
						// so the second dot is selected and all others are cleared.
						indicatorContainer.getChildAt(i).setSelected(i == (viewPager.getCurrentItem() % indicatorContainer.getChildCount()));
					}
				}
			}
		});
	}

	private void updateIndicators(int size) {
		// Clearing first keeps repeated updates from stacking dots; one dot is added per item,
		// each with the same left margin.
		indicatorContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundResource(R.drawable.guide_dot);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.view_margin_padding);
			indicatorContainer.addView(imageView, layoutParams);
		}

	}

	public void updateBannerData(List<BannerItem> data) {
		// Null or empty data only hides the header; the adapter and dots keep whatever they held
		// before.
		if (data == null || data.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		adapter.updateBanerView(data);
		updateIndicators(data.size());
		// Restarts the scroll loop for data that arrives after attach; before attach, onAttachedToWindow starts it.
		if (getWindowToken() != null) {
			// Removing first keeps two callback chains from running at once when data arrives
			// again while attached.
			removeCallbacks(autoScrollTask);
			postDelayed(autoScrollTask, 5 * 1000);
		}
	}

}
