package com.zaltetia.mobile.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetia.campus.R;

/**
 * Footer row of a list (loading_more_view): the loading view while more pages may come, the end
 * view once none do.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

	public View loadingView;
	public View loadingEndView;

	public LoadingViewHolder(View itemView) {
		super(itemView);
		loadingView = itemView.findViewById(R.id.loadingViews);
		loadingEndView = itemView.findViewById(R.id.loadingEndView);
	}
}
