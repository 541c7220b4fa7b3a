package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.activity.ActUserCommentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked for a comment. Each picked picture has a remove mark that reports its index to
 * the listener; the add placeholder (a "res://" picture) has none.
 */
public class PictureGridAdapter extends BaseAdapter {

	private Context context;
	private ActUserCommentActivity.PathRemovalListener removalListener;
	private List<String> pathList = new ArrayList<String>();

	public PictureGridAdapter(Context context, ActUserCommentActivity.PathRemovalListener removalListener) {
		this.context = context;
		this.removalListener = removalListener;
	}

	/**
	 * Shows a copy of the list, so later changes to it show only after the next call.
	 */
	public void updateData(List<String> paths) {
		pathList.clear();
		pathList.addAll(paths);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pathList.size();
	}

	@Override
	public String getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picture_grid_item, parent, false);
		}
		SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.pictureImage);
		View removeView = convertView.findViewById(R.id.pictureRemove);
		String path = pathList.get(position);
		boolean placeholder = path.startsWith("res://");
		imageView.setImageURI(placeholder ? Uri.parse(path) : Uri.fromFile(new File(path)));
		removeView.setVisibility(placeholder ? View.GONE : View.VISIBLE);
		removeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removalListener.execute(position);
			}
		});
		return convertView;
	}
}
