/*
 * Shows picked images as square thumbnails, newest first, each with a delete control whose
 * visibility follows the item's deleteFlag. addOneEntity pushes a new item onto the front and
 * keeps at most six. Tapping a delete control removes that item and redraws. Fresco decodes
 * thumbnails from local file paths at a size taken from a dimension resource. taskList is public,
 * so other code can also change the rows directly.
 */
package com.zaltetia.mobile.ui.activity.adapter;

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
import com.zaltetia.mobile.biz.task.TaskItem;
import com.zaltetia.mobile.widget.image.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskMoneyAdapter extends BaseAdapter{
	public List<TaskItem> taskList = new ArrayList<TaskItem>();
	public TaskItem placeholderTask = new TaskItem();
	public Context context;

	public TaskMoneyAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public TaskItem getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskHolder holder;
		if (convertView == null) {
			holder = new TaskHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_imager_view_layout, null);
			holder.photoView = (SquareImageView) convertView.findViewById(R.id.actPhoto);
			holder.deleteView = (LinearLayout) convertView.findViewById(R.id.deleteView);
			
			convertView.setTag(holder);
		} else {
			holder = (TaskHolder) convertView.getTag();
		}
		// deleteFlag 1 shows the control and 0 hides it; any other value leaves whatever
		// visibility the recycled row already had.
		if(getItem(position).deleteFlag == 1){
			holder.deleteView.setVisibility(View.VISIBLE);
		}else if(getItem(position).deleteFlag == 0){
			holder.deleteView.setVisibility(View.GONE);
		}
		if (getItem(position).imagePath != null) {
			// Auto-rotate applies the file's orientation, and the resize options ask the pipeline
			// to decode at about the imageView dimension on both sides, so large photos aren't
			// decoded at full size.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(getItem(position).imagePath)))
					.setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions((int)context.getResources().getDimension(R.dimen.imageView), (int)context.getResources().getDimension(R.dimen.imageView))).build();
			// Passing the old controller lets Fresco reuse it for the recycled view instead of
			// starting from scratch.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco
					.newDraweeControllerBuilder()
					.setOldController(holder.photoView.getController())
					.setImageRequest(imageRequest).build();
			holder.photoView.setController(controller);
		} else {
			// A null path clears the controller so a recycled row doesn't keep showing the
			// previous image.
			holder.photoView.setController(null);
		}

		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position captured when the row was bound is removed by index;
				// notifyDataSetChanged rebinds every row, so each listener gets its current index
				// again.
				taskList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Insert-then-trim keeps the list at six: adding x to [a,b,c,d,e,f] gives seven items, and
	 * removing index 6 drops f, the oldest.
	 */
	public void addOneEntity(TaskItem task){
		taskList.add(0, task);
		if(taskList.size() >6){
			taskList.remove(6);
		}
		notifyDataSetChanged();
	}
	private class TaskHolder{
		SquareImageView photoView;
		LinearLayout deleteView;
	}
}
