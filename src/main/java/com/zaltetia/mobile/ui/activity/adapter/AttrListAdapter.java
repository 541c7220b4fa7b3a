/*
 * Backs a list of attribute rows, each an icon loaded from a URI string and a name. Callers push a
 * new list through updateAttrList, which replaces the adapter's own copy and triggers a redraw.
 * getView reuses row views through a holder kept in each view's tag.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.AttrItem;

import java.util.ArrayList;
import java.util.List;

public class AttrListAdapter extends BaseAdapter {
	private List<AttrItem> attrList = new ArrayList<AttrItem>();
	private Context context;
	
	public AttrListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored, so the current rows stay and no redraw happens; an empty list clears
	 * every row. The items are copied into the adapter's own list, so later changes to the
	 * caller's list don't show until the next call.
	 */
	public void updateAttrList(List<AttrItem> attrList) {
		if (attrList != null) {
			this.attrList.clear();
			this.attrList.addAll(attrList);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return attrList.size();
	}

	@Override
	public AttrItem getItem(int position) {
		return attrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AttrHolder holder;
		// Only a new row inflates the layout and looks up its children, once; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			holder = new AttrHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.attr_item_layout, null);
			holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.attrItemImg);
			holder.nameView = (TextView) convertView.findViewById(R.id.attrItemTx);
			convertView.setTag(holder);
		} else {
			holder = (AttrHolder) convertView.getTag();
		}
		AttrItem item = getItem(position);

		holder.iconView.setImageURI(Uri.parse(item.attr_icon));
		holder.nameView.setText(item.attr_name);
		return convertView;
	}

	private final class AttrHolder {
		public SimpleDraweeView iconView;
		public TextView nameView;
	}
}
