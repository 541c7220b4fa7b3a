/*
 * Feeds a RecyclerView with two item lists, dramaList followed by recommendList, optionally split
 * by section header rows and closed by a loading footer row. updateDramaListData fills the lists,
 * getItemCount and getItemViewType lay out adapter positions, and getRealPosition maps a position
 * back to one index running across both lists, which both binding and item clicks rely on. Header
 * and footer rows are counted only when at least one list has items, so an empty adapter shows no
 * rows at all.
 */
package com.zaltetia.mobile.ui.netmovie.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaItem;
import com.zaltetia.mobile.ui.netmovie.NetMovieDetailActivity_;
import com.zaltetia.mobile.widget.banner.BannerTitleView;

import java.util.ArrayList;
import java.util.List;

public class NetMovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NetDramaItem> dramaList = new ArrayList<>();
    private List<NetDramaItem> recommendList = new ArrayList<>();
    /**
     * Set by callers to switch the footer from its loading view to its end view; it takes effect
     * only when the footer row is next bound.
     */
    public boolean noMore;
    Context context;
    /**
     * Chooses whether header rows are inserted; it is fixed at construction.
     */
    private ListStyle listStyle;
    /**
     * When false no footer row is counted, so the last position is an ordinary item.
     */
    private boolean footerEnabled;

    public NetMovieListAdapter(Context context) {
        // Defaults to no headers and, through the next constructor, a footer.
        this(context, ListStyle.TYPE_NORMAL);
    }

    public NetMovieListAdapter(Context context, ListStyle style) {
        this(context, style, true);
    }

    public NetMovieListAdapter(Context context, ListStyle style, boolean showFooter) {
        this.context = context;
        this.listStyle = style;
        this.footerEnabled = showFooter;
    }

    /**
     * dramaList is always replaced. recommendList is replaced when noAdded is true and appended
     * to when it is false. A null list adds nothing.
     */
    public void updateDramaListData(List<NetDramaItem> itemList, List<NetDramaItem> recommendList, boolean noAdded) {
        this.dramaList.clear();
        if (noAdded) {
            this.recommendList.clear();
        }
        if (itemList != null) {
            this.dramaList.addAll(itemList);
        }
        if (recommendList != null) {
            this.recommendList.addAll(recommendList);
        }
        // Any change to either list moves header and footer positions, so every row is rebound
        // rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types are ItemType ordinals, matching getItemViewType.
        if (viewType == ItemType.TYPE_HEADER.ordinal()) {
            holder = new HeaderHolder(new BannerTitleView(context));
        } else if (viewType == ItemType.TYPE_FOOTER.ordinal()) {
            holder = new FooterHolder(LayoutInflater.from(context).inflate(R.layout.loading_more_view, parent, false));
        } else {
            holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.net_movie_item_layout, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Only the header at position 0 with a non-empty dramaList gets the action text and
            // the first title; the header between the lists, or a lone header over recommendList
            // when dramaList is empty, gets the second title and empty action text.
            headerHolder.actionView.setText(holder.getPosition() == 0 && dramaList.size() > 0 ? "更多 >" : "");
            headerHolder.titleView.setText(holder.getPosition() == 0 && dramaList.size() > 0 ? "我的订阅" : "最近更新");
            // The click listener is attached only to the header at position 0.
            if (isHeader(position) && holder.getPosition() == 0) {
                headerHolder.actionView.setOnClickListener(new HeaderMoreClickListener(this));
            }
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            NetDramaItem item;
            // Indexes past dramaList continue into recommendList; with 3 drama items, real index 5
            // reads recommendList index 2.
            if (realPosition >= dramaList.size()) {
                item = recommendList.get(realPosition - dramaList.size());
            } else {
                item = dramaList.get(realPosition);
            }
            itemHolder.posterImage.setImageURI(Uri.parse(item.topic_pic));
            itemHolder.nameText.setText(item.name);
            itemHolder.episodeText.setText(item.schedule);
            // Concatenation turns rosenum into a string for setText.
            itemHolder.scoreText.setText(item.rosenum + "");
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;

            // The two footer views are shown one at a time, chosen by noMore.
            footerHolder.loadingView.setVisibility(noMore ? View.GONE : View.VISIBLE);
            footerHolder.loadingEndView.setVisibility(noMore ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example with header style, footer on, 3 drama and 4 recommend items: 7 + 2 headers + 1
        // footer = 10 rows; with only one list non-empty a single header is added.
        int size = 0;
        // When both lists are empty, neither headers nor the footer are counted, so the count is
        // 0.
        if (!isDataEmpty()) {
            size = dramaList.size() + recommendList.size();
            if (listStyle == ListStyle.TYPE_WITH_HEADER) {
                if (!dramaList.isEmpty() && !recommendList.isEmpty()) {
                    size += 2;
                } else {
                    size++;
                }
            }
            if (footerEnabled) {
                size++;
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last row is the footer even in header style.
        if (footerEnabled && position == getItemCount() - 1) {
            return ItemType.TYPE_FOOTER.ordinal();
        } else if (listStyle == ListStyle.TYPE_WITH_HEADER && isHeader(position)) {
            return ItemType.TYPE_HEADER.ordinal();
        }
        return ItemType.TYPE_NORMAL.ordinal();
    }

    /**
     * 将position转换成数据列表的实际位置
     */
    public int getRealPosition(int position) {
        // With no data every position maps to 0; in normal style, and for header or footer rows,
        // the position is returned unchanged.
        if (isDataEmpty()) {
            position = 0;
        } else if (listStyle == ListStyle.TYPE_NORMAL || isHeader(position) || isFooter(position)) {

        } else if (dramaList.size() > 0 && position > dramaList.size() + 1) {
            // Rows after the second header skip both headers: in the 3 + 4 example, position 5
            // maps to 3, which is recommendList index 0.
            position -= 2;
        } else {
            // Rows before the second header, or any row when only one header exists, skip just the
            // first header.
            position--;
        }
        return position;
    }

    private boolean isDataEmpty() {
        return dramaList.size() == 0 && recommendList.size() == 0;
    }

    public boolean isHeader(int position) {
        // The second header sits right after the last dramaList row, at dramaList.size() + 1, and
        // exists only when both lists have items.
        if (isDataEmpty() || listStyle != ListStyle.TYPE_WITH_HEADER) {
            return false;
        } else if (position == 0) {
            return true;
        } else if (dramaList.size() > 0 && recommendList.size() > 0) {
            return position == dramaList.size() + 1;
        }
        return false;
    }

    public boolean isFooter(int position) {
        // Uses the same rule as getItemViewType; with no data getItemCount() - 1 is -1, so no real
        // position is a footer.
        return footerEnabled && position == getItemCount() - 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView posterImage;
        public TextView scoreText;
        public TextView nameText;
        public TextView episodeText;

        public ItemHolder(View itemView) {
            super(itemView);
            posterImage = (SimpleDraweeView) itemView.findViewById(R.id.netMoviePreviewImage);
            scoreText = (TextView) itemView.findViewById(R.id.netMovieScore);
            nameText = (TextView) itemView.findViewById(R.id.netMovieTitle);
            episodeText = (TextView) itemView.findViewById(R.id.netMovieCurNo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,
                    NetMovieDetailActivity_.class);
            // The position is read at click time so the item matches the row's current place.
            int position = getPosition();
            // The extra is the item at the clicked row, resolved across both lists the same way as
            // in onBindViewHolder.
            intent.putExtra("bbsInfo",
                    getRealPosition(position) >= dramaList.size() ? recommendList
                            .get(getRealPosition(position) - dramaList.size()) : dramaList
                            .get(getRealPosition(position)));
            context.startActivity(intent);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView actionView;

        public HeaderHolder(View itemView) {
            super(itemView);
            // Header rows are always built as a BannerTitleView in onCreateViewHolder, so this
            // cast holds.
            BannerTitleView titleView = (BannerTitleView) itemView;
            this.titleView = titleView.titleView;
            this.actionView = titleView.moreView;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public View loadingView;
        public View loadingEndView;

        public FooterHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loadingViews);
            loadingEndView = itemView.findViewById(R.id.loadingEndView);
        }
    }

    public enum ListStyle {
        TYPE_WITH_HEADER, TYPE_NORMAL
    }

    enum ItemType {
        TYPE_HEADER, TYPE_NORMAL, TYPE_FOOTER
    }
}
