/*
 * Supplies a RecyclerView with a fixed list of eight part-time job categories, each shown as a
 * name and a short description inflated from partjob_category_item_layout. The constructor fills
 * the list and stores the context used for inflation and an optional click listener, which
 * setOnItemClickListener can replace later. Each new view holder looks up its two text views once
 * and attaches a CategoryClickListener built from the holder, this adapter and the item view.
 * Binding only copies the item's text for the given position.
 */
package com.zaltetia.mobile.ui.partjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PartJobCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    OnItemClickListener listener;

    List<CategoryItem> categories = new ArrayList();

    int selectedPosition = 0;

    RecyclerView recyclerView;

    public PartJobCategoryAdapter(Context context, OnItemClickListener listener) {

        // The order of the add calls is the display order and the index onBindViewHolder reads;
        // the first number of each item is not its position, e.g. position 1 holds the item built
        // with 5.
        categories.add(new CategoryItem(1,"校园类","路演/大使/扫楼等"));
        categories.add(new CategoryItem(5,"服务类","客服/快递/服务员等"));
        categories.add(new CategoryItem(2,"活动类","模特/礼仪/演出/安保等"));

        categories.add(new CategoryItem(6,"文案类","翻译/文员/策划/编辑等"));
        categories.add(new CategoryItem(3,"教育类","家教/助教等"));
        categories.add(new CategoryItem(7,"IT类","产品/技术/运营/设计等"));

        categories.add(new CategoryItem(4,"市场类","派单/扫码/促销/销售等"));
        categories.add(new CategoryItem(8,"其它","志愿者/其它"));

        this.context = context;
        this.listener = listener;
    }

    public PartJobCategoryAdapter(Context context) {
        this(context, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parent handed to onCreateViewHolder is the RecyclerView that uses this adapter, so
        // the cast holds; the field is overwritten each time a holder is created.
        recyclerView = (RecyclerView) parent;
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.partjob_category_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryItem item = categories.get(position);

        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.nameView.setText(item.name);
        categoryViewHolder.descView.setText(item.desc);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(CategoryItem item);
    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView descView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.categoryName);
            descView = (TextView) itemView.findViewById(R.id.categoryDes);
            itemView.setOnClickListener(new CategoryClickListener(this, PartJobCategoryAdapter.this, itemView));
        }
    }

}
