/*
 * Feeds the home page function grid. It keeps its own copy of the category list, inflates one
 * icon-and-title cell per item, and binds each cell's image, name and click listener.
 * MainPageListAdapter creates it and refreshes it through updateDatas.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MainPageFuncAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * Owned copy whose contents updateDatas replaces, so later changes to the caller's list do not
     * show up here.
     */
    private List<CategoryItem> categories = new ArrayList<CategoryItem>();

    public MainPageFuncAdapter(Context context) {
        this.context = context;
    }

    public void updateDatas(List<CategoryItem> items) {
        // A null argument is ignored and keeps the current items, while an empty list clears the
        // grid.
        if (items != null) {
            categories.clear();
            categories.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.main_func_item_layout, parent, false);

        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FuncViewHolder viewHolder = (FuncViewHolder) holder;

        CategoryItem data = categories.get(position);

        viewHolder.icon.setImageURI(Uri.parse(data.icon));

        viewHolder.title.setText(data.name);

        // A new listener is built on every bind, so it always refers to the item now at this
        // position.
        viewHolder.itemView.setOnClickListener(new FuncItemClickListener(this, data));
    }

    private final class FuncViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView icon;

        public TextView title;

        public FuncViewHolder(View itemView) {
            super(itemView);

            icon = (SimpleDraweeView) itemView.findViewById(R.id.mainFuncIcon);

            title = (TextView) itemView.findViewById(R.id.mainFuncTitle);
        }
    }
}
