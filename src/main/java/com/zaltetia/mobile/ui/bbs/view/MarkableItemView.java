/*
 * Extends the feed item with a rating block and a row of liker avatars. refreshUI runs the base
 * update, then posts a task that fills the avatar row right away when slots already exist or there
 * is room for them. Otherwise it waits for the next layout pass through a one-shot listener.
 * Unlike the detail header, every slot in this row is an avatar; there is no total-count slot.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.MarkableBBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.widget.image.BWMarkImageView;

import java.util.List;

public abstract class MarkableItemView<T extends MarkableBBSItemInfo> extends BaseItemView<T> {

	public TextView markQuantityView;
	public BWMarkImageView markImageView;
	
	private ViewGroup bottomOperationLayout;
	
	public TextView topRankingView;


	public MarkableItemView(Context context) {
		super(context);
	}
	
	public MarkableItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This override runs from the BaseItemView constructor, before this class's field
	 * initializers. The fields here have none, so these assignments survive; adding an initializer
	 * to any of them would reset it to null afterwards.
	 */
	@Override
	protected void init(Context context, AttributeSet attrs) {
		markQuantityView = (TextView) findViewById(R.id.markQuantity);
		markImageView = (BWMarkImageView) findViewById(R.id.topicMarkView);
		bottomOperationLayout = (ViewGroup) findViewById(R.id.bottomOperationViews);
		topRankingView = (TextView) findViewById(R.id.top_ranking);
		super.init(context, attrs);
	}
	

	@Override
	public void refreshUI(final T info) {
		super.refreshUI(info);
		// Posting runs the check later on the UI thread rather than inside refreshUI itself.
		post(new Runnable() {
			@Override
			public void run() {
				// When there are no slots yet and no room has been measured, the update waits for
				// a global layout. The listener measures, updates, then removes itself so it fires
				// only once.
				if (likeUserLayout.getChildCount() > 0 || likeUserLayout.measureCanLayoutSize() > 0) {
					updateAllViews(info);
				} else {
					likeUserLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							likeUserLayout.measureCanLayoutSize();
							updateAllViews(info);
							likeUserLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Hook for subclasses that fill more views; the base version only refreshes the like row.
	 */
	protected void updateAllViews(final T info) {
		updateLikeListView(info);
	}
	
	public void updateLikeListView(final T info) {
		likeView.setSelected(info.isMarked());
		updateMarkableView(info);
		
		int maxLength = likeUserLayout.measureCanLayoutSize();
		if (maxLength >= 0) {
			// Slots are created once, one per measured position, and reused afterwards; a size of
			// zero means no slots and nothing shown.
			if (likeUserLayout.getChildCount() == 0) {
				for (int i=0; i<maxLength; i++){
					addLikeUserView();
				}
			}

			List<LikeUserInfo> like_list = info.getLikeList();
			if (like_list != null) {
				for (int i=0; i <likeUserLayout.getChildCount(); i++) {
					View childView = likeUserLayout.getChildAt(i);
					// INVISIBLE keeps each slot's space. With 4 slots and 2 likers, slots 0-1 show
					// avatars and slots 2-3 stay blank.
					childView.setVisibility((i >= like_list.size())?View.INVISIBLE:View.VISIBLE);
					if (i < like_list.size()) {
							final LikeUserInfo likeUser = like_list.get(i);
							SimpleDraweeView avatarView = (SimpleDraweeView) childView.getTag();
							avatarView.setImageURI(Uri.parse(likeUser.img_url));
							avatarView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), OtherIndexActivity_.class);
									intent.putExtra("userid", likeUser.like_uid);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getContext().startActivity(intent);
								}
							});
					}
				}	
			} else {
				// A null like list hides every slot; an empty list has the same result through the
				// loop above.
				for (int i=0; i <likeUserLayout.getChildCount(); i++) {
					likeUserLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	protected void updateMarkableView(final T info){
		// When the item can be rated, the bottom block shows the number of raters and the score,
		// and the like text is cleared. Otherwise the block is gone and the like count shows only
		// when it is above zero.
		if (info.isMarkable()) {
			bottomOperationLayout.setVisibility(View.VISIBLE);
			likeView.setText("");
			likeView.setBackgroundResource(R.drawable.icon_dafen_selector);
			markQuantityView.setText(info.getScoreNumber() + "人已打分");
			markImageView.setMarkData("" + info.getScore());
		} else {
			likeView.setText(info.getLikeCount()>0?""+info.getLikeCount():"");
			bottomOperationLayout.setVisibility(View.GONE);
			likeView.setBackgroundResource(R.drawable.icon_like_selector);
		}
	}

	private void addLikeUserView(){
		ViewGroup likeUserContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.like_user_view,null);
		// Tagging the container with its avatar view lets updateLikeListView reach the avatar
		// through getTag().
		likeUserContainer.setTag((SimpleDraweeView)likeUserContainer.findViewById(R.id.likeUserImg));
		likeUserLayout.addView(likeUserContainer);
	}

}
