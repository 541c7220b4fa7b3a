/*
 * Feeds a RecyclerView with SocializeItem cards, plus an optional trailing footer row that shows
 * either a loading view or an end marker. When the footer is enabled and the list is empty, a
 * single empty-state row takes the footer's place. Callers fill the list through updateListData,
 * and getItemCount stays at zero until the first call. getItemCount, getItemViewType and
 * onCreateViewHolder share one layout: positions 0 to size-1 are items and, with showFooter,
 * position size is the footer. Tapping a card opens the detail screen with that item.
 */
package com.zaltetia.mobile.ui.friends.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.res.SocializeItem;
import com.zaltetia.mobile.ui.friends.SocializeDetailActivity_;
import com.zaltetia.mobile.ui.friends.view.SocialPicHeadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter {
    /**
     * Read only when the footer is bound: true shows the end marker and false the loading view, so
     * a change shows up on the footer's next bind.
     */
    public boolean noMoreData;
    private Context context;
    /**
     * Passed to each card's SocialPicHeadView to decide whether its total-picture badge may
     * appear.
     */
    private boolean showMoreCount;
    private List<SocializeItem> items;
    /**
     * When true, getItemCount adds one row after the items, used by the footer, or by the empty
     * view when there are no items.
     */
    private boolean showFooter;

    /**
     * Expects at least one loaded item, and returns the last data item rather than the footer.
     */
    public SocializeItem getLastItem() {
        return items.get(items.size() - 1);
    }

    /**
     * getItemViewType and onCreateViewHolder both compare by ordinal(), so the constants only need
     * to stay distinct.
     */
    enum ViewType {
        TYPE_NORMAL, TYPE_FOOTER, TYPE_EMPTY
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Defaults to showing the footer and hiding the picture-count badge.
     */
    public FriendsListAdapter(Context context) {
        this(context, true);
    }

    public FriendsListAdapter(Context context, boolean showFooter) {
        this(context, showFooter, false);
    }

    public FriendsListAdapter(Context context, boolean showFooter, boolean showMoreCount) {
        this.context = context;
        this.showFooter = showFooter;
        this.showMoreCount = showMoreCount;
    }

    /**
     * 更新数据列表
     * @param data 数据列表
     * @param append true: 追加到当前列表, false：重新替换列表内容
     */
    public void updateListData(List<SocializeItem> data, boolean append) {
        // The list is created on the first update, so an adapter that was never updated reports
        // zero rows.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Replace mode clears first, so append=false with null data empties the list.
        if (!append) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        // A full refresh, since appending or replacing also moves the footer's position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.TYPE_FOOTER.ordinal()) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.loading_more_view, parent, false));
        }
        if (viewType == ViewType.TYPE_EMPTY.ordinal()) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_list_layout, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.friends_list_item_layout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list maps every position to the empty view, and with showFooter the count is 1,
        // so that is the only row.
        if (items.size() == 0) {
            return ViewType.TYPE_EMPTY.ordinal();
        }
        // Example: 5 items with showFooter give 6 rows, and position 5 is the footer.
        return showFooter && (position == getItemCount() - 1) ? ViewType.TYPE_FOOTER.ordinal() : ViewType.TYPE_NORMAL.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-state holders need no binding.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            SocializeItem item = items.get(position);
            itemHolder.titleView.setText(item.title);
            itemHolder.lookCountView.setText("" + item.looks);
            itemHolder.picHeadView.updatePics(item.pics, item.picnum, showMoreCount);
            itemHolder.infoView.setText("#" + item.age + "岁   #" + item.starsign + " ＃" + item.city + "  #" + item.height + "   #" + item.weight);
        }
        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.loadingView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
            footerHolder.loadingEndView.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // the footer position equals items.size()
        if (position >= items.size()) {
            // The footer row borrows the last item's socialid as its id.
            return items.get(items.size() - 1).socialid;
        }
        return items.get(position).socialid;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items give 11 rows with the footer, 10 without, and 0 before any update.
        return items == null ? 0 : (showFooter ? items.size() + 1 : items.size());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView lookCountView;
        public SocialPicHeadView picHeadView;
        public TextView infoView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.profileTitle);
            lookCountView = (TextView) itemView.findViewById(R.id.lookCount);
            picHeadView = (SocialPicHeadView) itemView.findViewById(R.id.socialPicHeadView);
            infoView = (TextView) itemView.findViewById(R.id.profileInfo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SocializeDetailActivity_.class);
            // The holder position indexes items directly because the footer always sits after
            // them. The item itself is sent as the "bbsInfo" extra, cast to Serializable.
            intent.putExtra("bbsInfo", (Serializable) items.get(getPosition()));
            context.startActivity(intent);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View loadingView, loadingEndView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loadingViews);
            loadingEndView = itemView.findViewById(R.id.loadingEndView);
        }
    }
}
