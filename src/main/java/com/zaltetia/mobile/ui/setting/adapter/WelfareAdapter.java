package com.zaltetia.mobile.ui.setting.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.base.MoreItemView;
import com.zaltetia.mobile.adapter.base.MoreItemView_;
import com.zaltetia.mobile.model.res.hbcard.WelfareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The card owner's welfares: logo, title, shop, end time and state. Built like ActListAdapter: a
 * full list (its own screen) ends with the loading-more row, a section of another page does not.
 */
public class WelfareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	private Context context;
	private boolean fullList;
	private boolean noMoreData;
	private List<WelfareItem> welfareList = new ArrayList<WelfareItem>();

	public WelfareAdapter(Context context, boolean fullList) {
		this.context = context;
		this.fullList = fullList;
	}

	/**
	 * append adds a page after the rows; otherwise the rows are replaced. Null adds nothing.
	 */
	public void updateActList(List<WelfareItem> list, boolean append) {
		if (!append) {
			welfareList.clear();
		}
		if (list != null) {
			welfareList.addAll(list);
		}
		noMoreData = append && (list == null || list.isEmpty());
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return position < welfareList.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public int getItemCount() {
		return welfareList.size() + (fullList && welfareList.size() > 0 ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			return new RecyclerView.ViewHolder(MoreItemView_.build(context)) {
			};
		}
		return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.welfare_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.itemView instanceof MoreItemView) {
			MoreItemView moreItemView = (MoreItemView) holder.itemView;
			moreItemView.loadingView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
			moreItemView.loadingEndView.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
			return;
		}
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		WelfareItem item = welfareList.get(position);
		if (!TextUtils.isEmpty(item.logo)) {
			itemHolder.logoView.setImageURI(Uri.parse(item.logo));
		}
		itemHolder.titleView.setText(item.title);
		itemHolder.shopView.setText(item.businessname);
		itemHolder.endTimeView.setText(TextUtils.isEmpty(item.end_time) ? "" : "有效期至" + item.end_time);
		itemHolder.statusView.setText(item.status_desc);
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView logoView;
		TextView titleView;
		TextView shopView;
		TextView endTimeView;
		TextView statusView;

		ItemViewHolder(View itemView) {
			super(itemView);
			logoView = (SimpleDraweeView) itemView.findViewById(R.id.welfareLogo);
			titleView = (TextView) itemView.findViewById(R.id.welfareTitle);
			shopView = (TextView) itemView.findViewById(R.id.welfareShop);
			endTimeView = (TextView) itemView.findViewById(R.id.welfareEndTime);
			statusView = (TextView) itemView.findViewById(R.id.welfareStatus);
		}
	}
}
