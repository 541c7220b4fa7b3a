/*
 * Lays out two lists in one RecyclerView: primaryItems, then secondaryItems, with title headers in
 * TYPE_WITH_HEADER mode and a loading footer at the end when showFooter is set. With both lists
 * non-empty the rows are header, primary rows, header, secondary rows, footer. getItemCount,
 * getItemViewType, isHeader and getRealPosition all derive from that order, so they must change
 * together. Subclasses feed data through updateListData, and getRealPosition maps an adapter
 * position back to an index into primary followed by secondary. With both lists empty the adapter
 * reports no rows at all, not even the footer.
 */
package com.zaltetia.mobile.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.banner.BannerTitleView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHoriThreeItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> primaryItems = new ArrayList<T>();
    protected List<T> secondaryItems = new ArrayList<T>();
    protected Context context;

    /**
     * Fixed at construction; decides whether the last row is the loading footer.
     */
    private boolean showFooter;
    /**
     * Read at bind time: true shows loadingEndView instead of loadingView, so the footer row must
     * be rebound for a change to appear.
     */
    public boolean hideFooter;

    public enum HeaderMode {
        TYPE_WITH_HEADER,
        TYPE_NORMAL; // Normal Item
    }

    /**
     * The ordinals serve as the int view types (header 0, normal 1, footer 2), so reordering the
     * constants changes those values.
     */
    public enum ViewType {
        TYPE_HEADER,
        TYPE_NORMAL, // Normal Item
        TYPE_FOOTER;
    }

    private HeaderMode headerMode;

    public BaseHoriThreeItemListAdapter(Context context, HeaderMode headerMode, boolean showFoot) {
        this.context = context;
        this.headerMode = headerMode;
        this.showFooter = showFoot;
    }

    /**
     * Footer shown by default.
     */
    public BaseHoriThreeItemListAdapter(Context context, HeaderMode headerMode) {
        this(context, headerMode, true);
    }

    /**
     * No headers by default.
     */
    public BaseHoriThreeItemListAdapter(Context context) {
        this(context, HeaderMode.TYPE_NORMAL);
    }

    /**
     * Null lists count as empty. With keepSecondary the new secondary items are added to the old ones
     * instead of replacing them.
     */
    public void updateListData(List<T> primaryList, List<T> secondaryList, boolean keepSecondary) {
        // Primary is always replaced; secondary is appended to when keepSecondary is true and
        // replaced otherwise.
        primaryItems.clear();
        if (!keepSecondary) {
            secondaryItems.clear();
        }
        if (primaryList != null) {
            primaryItems.addAll(primaryList);
        }
        if (secondaryList != null) {
            secondaryItems.addAll(secondaryList);
        }
        // A full refresh, since header and footer positions shift with both list sizes.
        notifyDataSetChanged();
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The item view must be a BannerTitleView or these casts throw ClassCastException.
            titleText = ((BannerTitleView)itemView).titleView;
            subtitleText = ((BannerTitleView)itemView).moreView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create view
        if (viewType == ViewType.TYPE_HEADER.ordinal()) {
            return new TitleViewHolder(new BannerTitleView(context));
        }
        else if (viewType == ViewType.TYPE_FOOTER.ordinal()) {
            // Passing parent with attachToRoot false lets the RecyclerView attach the footer
            // itself while keeping the parent's layout params.
            LayoutInflater inflater = LayoutInflater.from(context);
            View layoutView = inflater.inflate(R.layout.loading_more_view, parent, false);
            return new LoadingViewHolder(layoutView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // fill data
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
            loadingViewHolder.loadingView.setVisibility(hideFooter ? View.GONE : View.VISIBLE);
            loadingViewHolder.loadingEndView.setVisibility(hideFooter ? View.VISIBLE : View.GONE);
        }
    }

    public T getItem(int position) {
        return secondaryItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Empty data yields zero rows even when showFooter is true.
        if (isEmpty()) {
            return 0;
        }

        int count = primaryItems.size() + secondaryItems.size();

        // Two headers only when both lists have items, one otherwise; e.g. 3 primary, 4 secondary,
        // headers and footer give 3 + 4 + 2 + 1 = 10 rows.
        if (headerMode == HeaderMode.TYPE_WITH_HEADER) {
            if (!primaryItems.isEmpty() && !secondaryItems.isEmpty()) {
                count += 2;
            } else {
                ++count;
            }
        }

        if (showFooter) {
            ++count;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so the last row is the footer even in header mode; with 10
        // rows, position 9 is TYPE_FOOTER.
        return showFooter && position == getItemCount() - 1 ?
                ViewType.TYPE_FOOTER.ordinal() :
                    (headerMode == HeaderMode.TYPE_WITH_HEADER && isHeader(position) ?
                            ViewType.TYPE_HEADER.ordinal() :
                                ViewType.TYPE_NORMAL.ordinal());
    }

    /**
     * 获取对应的position
     * @param position
     * @return
     */
    public int getRealPosition(int position) {
        // Headers and the footer keep their own position. For content rows one is subtracted for
        // the first header, and two once past the second header at primary size + 1: with 3
        // primary items, position 2 gives 1 and position 5 gives 3, the first index after the
        // three primary ones.
        if (isEmpty()) {
            return 0;
        } else if (headerMode == HeaderMode.TYPE_NORMAL || isHeader(position) || isFooter(position)) {
            return position;
        } else {
            if (primaryItems.size() > 0 && position  > primaryItems.size() + 1) {
                return position - 2;
            } else {
                return position - 1;
            }
        }
    }

    private boolean isEmpty() {
        return primaryItems.size() == 0 && secondaryItems.size() == 0;
    }

    public boolean isHeader(int position) {
        if (isEmpty() || headerMode != HeaderMode.TYPE_WITH_HEADER) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // The second header exists only when both lists are non-empty; it sits right after the
        // primary rows, e.g. position 4 for 3 primary items.
        if (!(primaryItems.size() <= 0 || secondaryItems.size() <= 0)) {
            return position == primaryItems.size() + 1 ;
        }
        return false;
    }

    public boolean isFooter(int position) {
        // Depends on getItemCount, so it is false whenever both lists are empty.
        return showFooter && position == getItemCount() - 1;
    }
}
