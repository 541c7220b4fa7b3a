package com.zaltetia.mobile.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row view of a BaseRecyclerAdapter.
 */
public class BaseViewHolder<V extends View> extends RecyclerView.ViewHolder {

	private V view;

	public BaseViewHolder(V view) {
		super(view);
		this.view = view;
	}

	public V getView() {
		return view;
	}
}
