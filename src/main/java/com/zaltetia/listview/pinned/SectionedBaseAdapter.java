package com.zaltetia.listview.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for PinnedHeaderListView. Its data is grouped in sections; the flat list shows each
 * section as a header row followed by that section's item rows. Subclasses answer by section and
 * position within the section; this class maps flat list positions onto them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// one header row plus the section's items
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		if (isSectionHeader(position)) {
			return 0;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/** The section the flat position falls in; past the end, the last section. */
	public final int getSectionForPosition(int position) {
		int start = 0;
		int sectionCount = getSectionCount();
		for (int section = 0; section < sectionCount; section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return section;
			}
			start = end;
		}
		return sectionCount - 1;
	}

	/** The item index within its section, or -1 for a header row. */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			if (position == start) {
				return true;
			}
			if (position < start) {
				return false;
			}
			start += getCountForSection(section) + 1;
		}
		return false;
	}
}
