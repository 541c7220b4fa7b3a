package com.zaltetia.mobile.ui.friends;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetia.campus.R;

/**
 * Gap below each card of the friends list.
 */
class FriendsListItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	FriendsListItemDecoration(FriendsListFragment fragment) {
		spacing = fragment.getResources().getDimensionPixelSize(R.dimen.view_margin_10);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, spacing);
	}
}
