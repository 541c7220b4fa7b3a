package com.zaltetia.mobile.ui.bbs.camera.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of one folder. The check mark of a cell adds its path to, or removes it from, the
 * shared selection; the callback gets the new selection size.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private int maxPicNumber;
	private MultiPictureSelectorActivity.IndexCallback callback;
	private List<String> pathList = new ArrayList<String>();

	public PhotoGridAdapter(Context context, int maxPicNumber, MultiPictureSelectorActivity.IndexCallback callback) {
		this.context = context;
		this.maxPicNumber = maxPicNumber;
		this.callback = callback;
	}

	public void updateGalleryAdapter(List<String> list) {
		pathList.clear();
		pathList.addAll(list);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.photoImage);
			holder.checkView = (ImageView) convertView.findViewById(R.id.photoCheck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = pathList.get(position);
		holder.imageView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
						.setResizeOptions(new ResizeOptions(200, 200)).build())
				.setOldController(holder.imageView.getController()).build());
		// In single-pick mode a tap on the cell returns the picture, so no check mark is shown.
		holder.checkView.setVisibility(maxPicNumber == 1 ? View.GONE : View.VISIBLE);
		showChecked(holder.checkView, SelectedPathManager.getInstance().getSelectedPathList().contains(path));
		holder.checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selected = SelectedPathManager.getInstance().getSelectedPathList();
				if (selected.contains(path)) {
					selected.remove(path);
					showChecked((ImageView) v, false);
				} else if (selected.size() >= maxPicNumber) {
					Toast.makeText(context, "最多选择" + maxPicNumber + "张图片!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					selected.add(path);
					showChecked((ImageView) v, true);
				}
				callback.execute(selected.size());
			}
		});
		return convertView;
	}

	private static void showChecked(ImageView checkView, boolean checked) {
		checkView.setSelected(checked);
		checkView.setImageResource(checked ? R.drawable.icon_check : 0);
	}

	static class ViewHolder {
		SimpleDraweeView imageView;
		ImageView checkView;
	}
}
