/*
 * Drives a RecyclerView of stores, with an optional header row for banners and categories and a
 * footer row that shows loading state. The item count stays zero until the first update sets
 * loaded. After that it is the store count, plus one header when any banners or categories exist,
 * plus one footer. getItemViewType and onBindViewHolder use the same header test to map positions
 * back to dataList indices. Callers set noMoreData directly, and it decides whether the footer
 * shows loading or end.
 */
package com.zaltetia.mobile.adapter.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.mobile.adapter.base.BaseRecyclerAdapter;
import com.zaltetia.mobile.adapter.base.BaseViewHolder;
import com.zaltetia.mobile.adapter.base.MoreItemView;
import com.zaltetia.mobile.adapter.base.MoreItemView_;
import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.biz.life.res.StoreInfo;
import com.zaltetia.mobile.life.ActListHeadView;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.ui.activity.ActStoreView;

import java.util.ArrayList;
import java.util.List;

public class ActStoreAdapter extends BaseRecyclerAdapter<StoreInfo, View>{ 
	
    protected enum ItemType {
        TYPE_NORMAL,
        TYPE_HEADER,
        TYPE_FOOTER
    }
    
    /**
     * Read only when the footer is bound, so changing it needs a notify before the footer redraws.
     */
    public boolean noMoreData;
	private Context context;
	private boolean loaded;
	private List<BannerItem> banners = new ArrayList<BannerItem>();
	private List<CategoryItem> categories = new ArrayList<CategoryItem>();
	
	public ActStoreAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * When type is false the stores are replaced; otherwise they are appended. Banners are
	 * replaced only by a non-empty list, so a null or empty B keeps the earlier banners.
	 */
	public void updateListView(boolean type, List<StoreInfo> items, List<BannerItem> B){
		if (!type) this.dataList.clear();
		if (items != null && items.size() > 0)this.dataList.addAll(items);
		if (B != null && B.size() > 0){
			banners.clear();
			banners.addAll(B);
		}
		loaded = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Categories are stored before delegating, so the header test during the redraw already sees
	 * them.
	 */
	public void updateListView(boolean type, List<StoreInfo> items, List<BannerItem> B, List<CategoryItem> C){
		if (C != null && C.size() > 0){
			categories.clear();
			categories.addAll(C);
		}
		updateListView(type, items, B);
	}
	
	@Override
	public int getItemViewType(int position) {
	    // The footer test comes first. With a header and no stores the count is 2: position 0 is
	    // the header and 1 is the footer. With no header and no stores, position 0 is the footer.
	    if (position == getItemCount() - 1) {
	        return ItemType.TYPE_FOOTER.ordinal();
	    } else {
	        boolean isHeader = (banners.size() > 0 || categories.size() > 0);
	        if (isHeader && position == 0) {
	            return ItemType.TYPE_HEADER.ordinal();
	        } else {
	            return ItemType.TYPE_NORMAL.ordinal();
	        }
	    }
	}
	
	@Override
	public int getItemCount() {
		int count;
		// Before the first update nothing is shown, not even the footer.
		if (!loaded) {
			count = 0;
		} else {
			count = super.getItemCount();
			if (banners.size() > 0 || categories.size() > 0) {
				count += 1;
			}
			count += 1;
		}
		return count;
	}
	
	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType) {
	    if (viewType == ItemType.TYPE_HEADER.ordinal()) {
	    	return new ActListHeadView(context);
	    } else if (viewType == ItemType.TYPE_FOOTER.ordinal()) {
	        return MoreItemView_.build(context);
	    } else {
	    	return new ActStoreView(context);
	    }
	}

	@Override
	public void onBindViewHolder(BaseViewHolder<View> holder, int position) {
		// With a header every store row is shifted by one; for example position 3 binds
		// dataList.get(2).
		if (getItemViewType(position) == ItemType.TYPE_NORMAL.ordinal()){
	        ((ActStoreView) holder.getView()).updateViews(
	        		dataList.get((banners.size() > 0 || categories.size() > 0) ? 
	        				position - 1 : position));
		}else if (getItemViewType(position) == ItemType.TYPE_HEADER.ordinal()){
			((ActListHeadView) holder.getView()).updateHeadView(banners, categories);
		}else if (getItemViewType(position) == ItemType.TYPE_FOOTER.ordinal()){
			MoreItemView moreItemView = (MoreItemView) holder.getView();
			moreItemView.loadingView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
			moreItemView.loadingEndView.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Clears only the stores; banners, categories and loaded stay, so the header and footer still
	 * show.
	 */
	public void clearStoreList(){
		this.dataList.clear();
		notifyDataSetChanged();
	}
}
