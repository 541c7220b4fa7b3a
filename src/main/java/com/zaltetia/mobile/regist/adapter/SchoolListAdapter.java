package com.zaltetia.mobile.regist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetia.mobile.school.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * School names, one a row. The adapter keeps its own copy of the list, so the screen's full list
 * stays as it is when a filtered one is shown.
 */
public class SchoolListAdapter extends BaseAdapter {

	private Context context;
	private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

	public SchoolListAdapter(Context context, List<SchoolInfo> schools) {
		this.context = context;
		if (schools != null) {
			this.schools.addAll(schools);
		}
	}

	public void updateList(List<SchoolInfo> list) {
		schools.clear();
		if (list != null) {
			schools.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(schools.get(position).name);
		return convertView;
	}
}
