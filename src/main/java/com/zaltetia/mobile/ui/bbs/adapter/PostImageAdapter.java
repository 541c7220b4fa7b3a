package com.zaltetia.mobile.ui.bbs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.bbs.PostTopicActivity;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the pictures picked for a new topic. The remove mark of a picture takes it out of the
 * shared selection and then tells the listener (position, 1).
 */
public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.ViewHolder> {

	private Context context;
	private PostTopicActivity.DeleteListener deleteListener;
	private List<String> pathList = new ArrayList<String>();

	public PostImageAdapter(Context context, PostTopicActivity.DeleteListener deleteListener) {
		this.context = context;
		this.deleteListener = deleteListener;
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
	public int getItemCount() {
		return pathList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.picture_grid_item, parent, false);
		view.getLayoutParams().width = view.getLayoutParams().height;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.imageView.setImageURI(Uri.fromFile(new File(pathList.get(position))));
		holder.removeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = holder.getAdapterPosition();
				if (index == RecyclerView.NO_POSITION) {
					return;
				}
				SelectedPathManager.getInstance().removePath(index);
				deleteListener.onDelete(index, 1);
			}
		});
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView imageView;
		View removeView;

		ViewHolder(View itemView) {
			super(itemView);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.pictureImage);
			removeView = itemView.findViewById(R.id.pictureRemove);
		}
	}
}
