package com.zaltetia.mobile.ui.bbs.camera.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.bbs.camera.data.AlbumItem;

import java.io.File;
import java.util.List;

/**
 * Picture folders of the album popup: cover, name and picture count.
 */
public class AlbumListAdapter extends BaseAdapter {

	private Context context;
	private List<AlbumItem> albums;

	public AlbumListAdapter(Context context, List<AlbumItem> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public AlbumItem getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
			holder = new ViewHolder();
			holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.albumCover);
			holder.nameView = (TextView) convertView.findViewById(R.id.albumName);
			holder.countView = (TextView) convertView.findViewById(R.id.albumCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumItem item = albums.get(position);
		holder.coverView.setImageURI(Uri.fromFile(new File(item.cover)));
		holder.nameView.setText(item.name);
		holder.countView.setText(item.count + "");
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView coverView;
		TextView nameView;
		TextView countView;
	}
}
