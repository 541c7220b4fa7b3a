/*
 * Backs a grid of picked photos. Type 1 items are pictures with a delete button, and type 0 is a
 * placeholder slot without one. Each row loads its path through a Fresco image request: a path
 * starting with "res:" is parsed as a URI, and any other path is read as a file. Deleting removes
 * the entry from items and, at the same index, from the shared SelectedPathManager list, and keeps
 * a placeholder at the end. addOneEntity puts new pictures at the front and trims the list to six.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.task.PictureItem;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.widget.image.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskMoneyAdapter extends BaseAdapter {
	
	public List<PictureItem> items = new ArrayList<PictureItem>();
	public Context context;
	public PictureItem placeholderItem = new PictureItem();
	
	public TaskMoneyAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PictureItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		final ViewHolder holder;
		if (convertview == null){
			holder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.select_imager_view_layout, null);
			holder.photo = (SquareImageView) convertview.findViewById(R.id.actPhoto);
			holder.deleteView = (LinearLayout) convertview.findViewById(R.id.deleteView);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		
		// Type 1 shows the delete button and type 0 hides it.
		if (getItem(position).type == 1){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else if (getItem(position).type == 0){
			holder.deleteView.setVisibility(View.GONE);
		}
		
		if (getItem(position).path != null){
			// The bitmap is decoded at the imageView dimension on both sides, and auto-rotate
			// applies the image's stored orientation.
			ImageRequest request = 
					ImageRequestBuilder.newBuilderWithSource(getItem(position).path.startsWith("res:") ? Uri.parse(getItem(position).path) : Uri.fromFile(new File(getItem(position).path)))
					.setAutoRotateEnabled(true)
					.setResizeOptions(new ResizeOptions((int)context.getResources().getDimension(R.dimen.imageView), (int)context.getResources().getDimension(R.dimen.imageView)))
					.build();
			
			PipelineDraweeController controller = (PipelineDraweeController) 
					Fresco.newDraweeControllerBuilder()
					.setOldController(holder.photo.getController())
					.setImageRequest(request)
					.build();
			holder.photo.setController(controller);
		}
		
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// when the last slot holds a picture, a placeholder slot is put back at the end
				if (items.get(items.size() - 1).type != 0){
					PictureItem pictureItem = new PictureItem();
					pictureItem.type = 0;
					// Built as a "res:" URI string so the loading branch above parses it as a URI
					// rather than a file path.
					pictureItem.path = String.valueOf(Uri.parse("res:///2130838675"));
					
					// Worked: [P1, P2, P3] with a picture in the last slot; deleting at 1 gives
					// [P1, P3, placeholder] and deleting at 2 gives [P1, P2, placeholder]. If the
					// last slot is already a placeholder, as in [P1, P2, ph], deleting at 0 gives
					// [P2, ph].
					if (position == items.size() - 1){
						items.set(position, pictureItem);
					}else{
						items.remove(position);
						items.add(pictureItem);
					}
					
				}else{
					items.remove(position);
				}
				// The shared selected-path list is kept in step with items by index.
				SelectedPathManager.getInstance().getSelectedPathList().remove(position);
				notifyDataSetChanged();
			}
		});
		return convertview;
	}
	
	/**
	 * Newest picture first. When the list grows past six, index 6 (the last entry) is dropped.
	 * Worked: [P1..P5, ph] plus a new picture gives [new, P1..P5], so the placeholder goes.
	 */
	public void addOneEntity(PictureItem item){
		items.add(0, item);
		if (items.size() > 6){
			items.remove(6);
		}
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		SquareImageView photo;
		LinearLayout deleteView;
	}
}
