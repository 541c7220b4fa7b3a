package com.zaltetia.mobile.ui.partjob.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tap on a job category: marks it as the selected one (only its view shows selected) and hands it
 * to the adapter's listener, when one is set.
 */
class CategoryClickListener implements View.OnClickListener {

    private final RecyclerView.ViewHolder holder;
    private final PartJobCategoryAdapter adapter;
    private final View itemView;

    CategoryClickListener(RecyclerView.ViewHolder holder, PartJobCategoryAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.selectedPosition = position;
        if (adapter.recyclerView != null) {
            for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
                View child = adapter.recyclerView.getChildAt(i);
                child.setSelected(child == itemView);
            }
        }
        if (adapter.listener != null) {
            adapter.listener.onItemClick(adapter.categories.get(position));
        }
    }
}
