package com.zaltetia.mobile.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over dataList whose rows are plain views: a subclass makes the view of a
 * row type in onCreateItemView and fills it through BaseViewHolder.getView().
 *
 * @param <T> type of the data items
 * @param <V> type of the row views
 */
public abstract class BaseRecyclerAdapter<T, V extends android.view.View> extends RecyclerView.Adapter<BaseViewHolder<V>> {

	protected List<T> dataList = new ArrayList<T>();

	protected abstract V onCreateItemView(ViewGroup parent, int viewType);

	@Override
	public BaseViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder<V>(onCreateItemView(parent, viewType));
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}
}
