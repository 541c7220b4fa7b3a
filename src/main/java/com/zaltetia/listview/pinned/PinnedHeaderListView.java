package com.zaltetia.listview.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the header of the section at the top pinned
 * while its items scroll under it; the next section's header pushes it up and out.
 */
public class PinnedHeaderListView extends ListView {

	private View mCurrentHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The SectionedBaseAdapter behind the list, unwrapped from any header/footer wrapper. */
	static SectionedBaseAdapter sectionedAdapter(ListAdapter adapter) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = sectionedAdapter(getAdapter());
		int firstVisible = getFirstVisiblePosition();
		int first = firstVisible - getHeaderViewsCount();
		if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		int section = adapter.getSectionForPosition(first);
		mCurrentHeader = adapter.getSectionHeaderView(section, mCurrentHeader, this);
		layoutHeader(mCurrentHeader);

		// The next section's header row, when on screen, pushes the pinned header up.
		int offset = 0;
		int inSection = adapter.getPositionInSectionForPosition(first);
		int nextHeader = first + adapter.getCountForSection(section) - inSection;
		int childIndex = nextHeader + getHeaderViewsCount() - firstVisible;
		if (childIndex > 0 && childIndex < getChildCount()) {
			int top = getChildAt(childIndex).getTop();
			if (top < mCurrentHeader.getHeight()) {
				offset = top - mCurrentHeader.getHeight();
			}
		}

		int saveCount = canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		canvas.clipRect(0, 0, mCurrentHeader.getWidth(), mCurrentHeader.getHeight());
		mCurrentHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	private void layoutHeader(View header) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	/**
	 * Item click listener that reports rows by section: an item row as (section, position within
	 * the section), a header row as its section.
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			ListView listView = (ListView) parent;
			SectionedBaseAdapter adapter = sectionedAdapter(listView.getAdapter());
			int position = rawPosition - listView.getHeaderViewsCount();
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}
}
