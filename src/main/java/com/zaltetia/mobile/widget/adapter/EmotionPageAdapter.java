/*
 * Pages a ViewPager through emotion groups held in EmotionConfig, with one GridView per page.
 * Pages are numbered across the groups in order: getCount sums the page counts of groups 0 and 1,
 * or of every group in emotionTypes in compact mode. instantiateItem maps a page to its group with
 * inWhichEmotion, subtracts earlier groups' page counts to get the page within that group, and
 * slices the group's list by itemsPerPage. The pager's height comes from a grid height cached in
 * PreferenceStore and measured once from a group-0 grid. Clicks go to the listener set by
 * setOnEmotionItemClick, along with the item and page position.
 */
package com.zaltetia.mobile.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.emotion.adapter.EmotionGridAdapter;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.widget.emotion.EmotionConfig;

public class EmotionPageAdapter extends PagerAdapter {
	
	private Context context;
	/**
	 * In compact mode the adapter covers every group; otherwise only groups 0 and 1.
	 */
	private boolean isCompact;

	public EmotionPageAdapter(Context context,boolean isCompact) {
		this.context = context;
		this.isCompact = isCompact;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem returns the grid itself as the page key, so removing the object removes
		// that page's view.
		container.removeView((View) object);  
	}
	
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final GridView gridView = (GridView) LayoutInflater.from(
				context).inflate(R.layout.emotion_grid, null);
		EmotionGridAdapter adapter = null;
		int curTypeIndex = EmotionConfig.inWhichEmotion(position);
		// Groups 0 and 1 use a 7-column grid; later groups use 4 columns.
		if(curTypeIndex < 2){
			gridView.setNumColumns(7);
			gridView.setVerticalSpacing(35);
			if(curTypeIndex == 0){
				// Page p covers [n*p, min(n*(p+1), size)) of the list; for example, n = 20 and
				// size 45 give page 2 the items 40 to 45.
				int subEnd = EmotionConfig.itemsPerPage[curTypeIndex] * (position + 1);
				adapter = new EmotionGridAdapter(context, EmotionConfig.firstEmotions.subList(
						EmotionConfig.itemsPerPage[curTypeIndex] * position, subEnd > EmotionConfig.firstEmotions.size() ? EmotionConfig.firstEmotions.size() : subEnd));
			}else if(curTypeIndex == 1){
				// Page index within group 1: the global position minus group 0's page count.
				int curCount = position - EmotionConfig.getEmotionPageCount(0);
				int subEnd = EmotionConfig.itemsPerPage[curTypeIndex] * (curCount + 1);
				adapter = new EmotionGridAdapter(context, EmotionConfig.secondEmotions.subList(
						curCount * EmotionConfig.itemsPerPage[curTypeIndex],subEnd > EmotionConfig.secondEmotions.size() ? EmotionConfig.secondEmotions.size() : subEnd));
			} 
		}else{
			// Groups 2 and later are only sliced in compact mode, which matches getCount counting
			// their pages only then.
			if(isCompact){
				gridView.setNumColumns(4);
				gridView.setVerticalSpacing(25);
				if(curTypeIndex == 2){
					// Each later group subtracts the page counts of all groups before it to get
					// its local page index.
					int curCount = position - EmotionConfig.getEmotionPageCount(0)- EmotionConfig.getEmotionPageCount(1);
					int subEnd = EmotionConfig.itemsPerPage[curTypeIndex] * (curCount + 1);
					adapter = new EmotionGridAdapter(context, EmotionConfig.thirdEmotions.subList(curCount * EmotionConfig.itemsPerPage[curTypeIndex],
							subEnd > EmotionConfig.thirdEmotions.size() ? EmotionConfig.thirdEmotions.size() : subEnd));
				}else if(curTypeIndex == 3){
					int curCount = position - EmotionConfig.getEmotionPageCount(0)- EmotionConfig.getEmotionPageCount(1) - EmotionConfig.getEmotionPageCount(2);
					int subEnd = EmotionConfig.itemsPerPage[curTypeIndex] * (curCount + 1);
					adapter = new EmotionGridAdapter(context, EmotionConfig.fourthEmotions.subList(
							curCount * EmotionConfig.itemsPerPage[curTypeIndex],subEnd > EmotionConfig.fourthEmotions.size() ? EmotionConfig.fourthEmotions.size() : subEnd));
				}else if(curTypeIndex == 4){
					int curCount = position - EmotionConfig.getEmotionPageCount(0)- EmotionConfig.getEmotionPageCount(1) - EmotionConfig.getEmotionPageCount(2) - EmotionConfig.getEmotionPageCount(3);
					int subEnd = EmotionConfig.itemsPerPage[curTypeIndex] * (curCount + 1);
					adapter = new EmotionGridAdapter(context, EmotionConfig.fifthEmotions.subList(
							curCount * EmotionConfig.itemsPerPage[curTypeIndex],subEnd > EmotionConfig.fifthEmotions.size() ? EmotionConfig.fifthEmotions.size() : subEnd));
				}
			}
		}

		gridView.setAdapter(adapter);
		// A stored height of 0 is treated as no height cached yet.
		int gridHeight = PreferenceStore.getInstance(context).getInt("grid_height");
		// Only a group-0 page takes the measurement; other pages shown before it leave the
		// container height as it is.
		if(gridHeight == 0 && curTypeIndex == 0){
			// Measure the first grid once before drawing and cache its height
			gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Height is the bottom of the last laid-out cell plus the vertical margin;
					// removing the listener makes this run once, and returning false cancels this
					// draw so the next one uses the new container height.
					int gridHeight = gridView.getChildAt(gridView.getChildCount() - 1).getBottom() + 
							(int)context.getResources().getDimension(R.dimen.activity_vertical_margin);
					setGroupHeight(container, gridHeight);

					PreferenceStore.getInstance(context).saveInt("grid_height", gridHeight);
					gridView.getViewTreeObserver().removeOnPreDrawListener(this);
					return false;
				}
			});
		}else if(gridHeight != 0){
			setGroupHeight(container,gridHeight);
		}

		// Final copy so the anonymous click listener can reach this page's adapter.
		final EmotionGridAdapter tempAdaper = adapter;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int emotionPosition, long id) {
				EmotionItem item = (EmotionItem)tempAdaper.getItem(emotionPosition);
				// Items whose emotion string equals "[: ]" are not reported, and neither is any
				// click while no listener is set.
				if(emotionClickListener != null && !"[: ]".equals(item.getEmotion())){
					emotionClickListener.onEmotionItemClick(item, emotionPosition, position);
				}
			}
		});
		// Pages at or after the current item are appended, while earlier pages are inserted at
		// index 0, keeping the child order close to the page order.
		if(position >= ((ViewPager)container).getCurrentItem()){
			container.addView(gridView);  
		}else{
			container.addView(gridView, 0);
		}
		return gridView;
	}

	/**
	 * Resizes the pager container, not the grid, so every page shares one height.
	 */
	private void setGroupHeight(final ViewGroup container,int gridHeight){
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.height = gridHeight;
		container.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		int count = 0;
		// For example, 3 pages in group 0 and 2 in group 1 give 5 pages in non-compact mode.
		if(!isCompact){
			int gifEmotionCount = EmotionConfig.getEmotionPageCount(0);
			int normalEmotionCount = EmotionConfig.getEmotionPageCount(1);
			count = gifEmotionCount + normalEmotionCount;
		}else{
			for(int i = 0; i < EmotionConfig.emotionTypes.size(); i++){
				count += EmotionConfig.getEmotionPageCount(i);
			}
		}
		return count;  
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Null until setOnEmotionItemClick is called.
	 */
	private EmotionSelectView.EmotionItemClickListener emotionClickListener;

	public void setOnEmotionItemClick(EmotionSelectView.EmotionItemClickListener emotionClickListener){
		this.emotionClickListener = emotionClickListener; 
	}
}
