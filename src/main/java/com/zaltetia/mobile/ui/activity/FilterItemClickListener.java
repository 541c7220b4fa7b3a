package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltetia.mobile.biz.act.res.AttrItem;
import com.zaltetia.mobile.ui.activity.filter.FilterConditions;

/**
 * Type grid above a board list: a type opens the activities of that type.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

	private final SchoolActFragment fragment;

	FilterItemClickListener(SchoolActFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttrItem item = fragment.attrListAdapter.getItem(position);
		FilterConditions conditions = new FilterConditions();
		conditions.category = item.attr;
		conditions.title = item.attr_name;
		Intent intent = new Intent(fragment.getActivity(), ActFilterResultActivity_.class);
		intent.putExtra(ActFilterActivity.filterConditionsKey, conditions);
		fragment.startActivity(intent);
	}
}
