package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-house fork of NiceSpinner (org.angmarch.views, not served on Maven Central),
 * with the protected members that NiceGridSpinner uses: the drop-down popup and the arrow-hidden
 * flag. A text view showing the selected item; a click opens a drop-down list of the items, and
 * picking one selects it. No arrow is drawn, since the stand-in has no drawable resources.
 */
public class NiceSpinner extends TextView {

	/** The drop-down popup, made by initPopViews. */
	protected PopupWindow popupWindow;

	/** Whether the arrow is hidden, so it is not turned when the drop-down opens or closes. */
	protected boolean isArrowHidden;

	private final List<Object> mItems = new ArrayList<Object>();
	private int mSelectedIndex;
	private ListView mListView;
	private ArrayAdapter<Object> mListAdapter;

	public NiceSpinner(Context context) {
		super(context);
		init(context);
	}

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		initPopViews(context);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!isArrowHidden) {
					animateArrow(false);
				}
			}
		});
	}

	/** Makes the drop-down popup; called once from the constructor. */
	protected void initPopViews(Context context) {
		mListAdapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, mItems);
		mListView = new ListView(context);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedIndex = position;
				setText(String.valueOf(mItems.get(position)));
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(mListView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/** Sets the popup's size: as tall as the list, at most maxHeight. */
	protected void setPopSize(int screenHeight, int maxHeight) {
		if (mListView == null) {
			return;
		}
		mListView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
		popupWindow.setHeight(mListView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		setPopSize(screenHeight, screenHeight / 2);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Turns the arrow up while the drop-down is open; there is no arrow drawable to turn here. */
	protected void animateArrow(boolean shouldRotateUp) {
	}

	public void showDropDown() {
		if (!isArrowHidden) {
			animateArrow(true);
		}
		popupWindow.showAsDropDown(this);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			showDropDown();
		}
		return true;
	}

	/** Shows the items (by their toString) and selects the first. */
	public <T> void attachDataSource(List<T> dataset) {
		mItems.clear();
		mItems.addAll(dataset);
		mSelectedIndex = 0;
		setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}
}
