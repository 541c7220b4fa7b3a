package com.zaltetia.mobile.adapter.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.model.res.act.ActInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Welfare list: one WelfareItemView per item, after the header rows a subclass may add.
 */
public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;

    protected List<ActInfo> actList = new ArrayList<ActInfo>();

    /**
     * append adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
     */
    public void updateActList(List<ActInfo> list, boolean append) {
        if (!append) {
            actList.clear();
        }
        if (list != null) {
            actList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Number of rows above the items.
     */
    protected int getHeaderCount() {
        return 0;
    }

    /**
     * Makes the header view; called only when getHeaderCount() is above 0.
     */
    protected View onCreateHeaderView(ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + actList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(onCreateHeaderView(parent));
        }
        return new ViewHolder(WelfareItemView_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.itemView instanceof WelfareItemView) {
            ((WelfareItemView) holder.itemView).updateViews(actList.get(position - getHeaderCount()));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
