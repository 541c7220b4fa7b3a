/*
 * Shows store comments in a ListView. Each row is inflated from store_comment_item, and its views
 * are cached in a ViewHolder kept in the view tag. getView fills in the avatar, gender icon,
 * school, average spend, content, nickname, star rating, relative time, and a grid of pictures
 * split out of the comment's pic string. Tapping the avatar opens the commenter's profile page.
 * Tapping a picture opens the album viewer at that picture with the comment's full picture list.
 * updateData replaces or appends comments.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.biz.life.res.StoreComment;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

import java.util.ArrayList;
import java.util.List;

public class ActStoreCommentAdapter extends BaseAdapter{
	private Context context;
	private final LayoutInflater inflater;
	private List<StoreComment> comments = new ArrayList<StoreComment>();
	
	public ActStoreCommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// Passing parent with false applies the row's layout params without attaching the row
			// here; the list attaches it.
			view = inflater.inflate(R.layout.store_comment_item, parent, false);
			holder.avatar = (SimpleDraweeView) view.findViewById(R.id.commentAutherImg);
			holder.nameText = (HasMaxLengthTextView) view.findViewById(R.id.commentAutherName);
			holder.schoolText = (HasMaxLengthTextView) view.findViewById(R.id.sexAndSchool);
			holder.picGrid = (NoScrollGridView) view.findViewById(R.id.picGridView);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.actStoreRatingBar);
			holder.contentText = (HasMaxLengthTextView) view.findViewById(R.id.actCommentCotent);
			holder.priceText = (HasMaxLengthTextView) view.findViewById(R.id.actCommentRJ);
			holder.timeText = (HasMaxLengthTextView) view.findViewById(R.id.commentTime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final StoreComment item = (StoreComment) getItem(position);
		// The click listener is rebuilt on every bind, so a recycled row opens the profile of the
		// comment it now shows.
		initListener(holder.avatar, item);
		holder.avatar.setImageURI(Uri.parse(item.icon));

		// Only sex "f" picks the female icon; any other value, null included, picks the male icon.
		Drawable drawable = context.getResources().getDrawable(
				"f".equals(item.sex) ? R.drawable.icon_female
						: R.drawable.icon_male);
		// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
		// intrinsic width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		holder.schoolText.setCompoundDrawables(drawable, null, null, null);
		holder.schoolText.setText(item.school);

		// A spend of zero or less sets empty text, which also clears a recycled row. Worked: 35
		// shows "￥35/人".
		holder.priceText.setText(item.spend_avg > 0 ? "￥" + item.spend_avg + "/人" : "");
		holder.contentText.setText(item.content);
		holder.nameText.setText(item.nickname);
		holder.ratingBar.setRating(item.star);
		holder.timeText.setText(TimeUtil.getPassedPostTime(item.cmttime));

		// A fresh grid adapter per bind keeps a recycled row from showing another comment's
		// pictures.
		final ImageListAdapter adapter = new ImageListAdapter(context);
		holder.picGrid.setAdapter(adapter);
		final ArrayList<String> picPaths = new ArrayList<String>();
		
		// picture paths are joined with "_"
		if (item.pic != null){
			// Worked: "a.jpg__b.jpg" splits into "a.jpg", "" and "b.jpg"; the empty piece is
			// skipped, leaving two paths.
			String[] pics = item.pic.split("_");
			for(int i=0;i<(pics == null ? 0 : pics.length);i++){
				if (!TextUtils.isEmpty(pics[i])) picPaths.add(pics[i]);
			}
		}
		adapter.updateData(picPaths);
		// This inner position is the picture's index in the grid, not the comment's row. It is
		// sent as curPosition together with the whole path list.
		holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ScanAlbumActivity_.class);
				intent.putExtra("curPosition", position);
				intent.putStringArrayListExtra("scanPathList", picPaths);
				context.startActivity(intent);
			}
		});

		return view;
	}
	
	/**
	 * When next is false the list is replaced; otherwise comments are appended. comments is passed
	 * straight to addAll, so it must not be null.
	 */
	public void updateData(List<StoreComment> comments, boolean next){
		if (!next) this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	class ViewHolder {
		SimpleDraweeView avatar;
		HasMaxLengthTextView nameText;
		HasMaxLengthTextView schoolText;
		HasMaxLengthTextView priceText;
		HasMaxLengthTextView contentText;
		HasMaxLengthTextView timeText;
		RatingBar ratingBar;
		NoScrollGridView picGrid;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
	 */
	protected void initListener(ImageView view, final StoreComment item){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OtherIndexActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;
				intent.putExtra("userid", item.userid);
				context.startActivity(intent);
			}
		});
	}
}
