/*
 * Searches dramas by keyword and shows the results in a three-column grid, or an empty-state view
 * when nothing matches. afterViews creates the service and then wires the keyboard search action,
 * the grid, the scroll listener and the cancel button. searchListByKW runs off the UI thread and
 * uses the shared isSearching flag so that only one request runs at a time. It passes the
 * response, or null on failure, to afterSearchList, which runs on the UI thread because it changes
 * views and the adapter. page, lastFlag and adapter.noMore keep the paging state from the last
 * non-empty response.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaSearchRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.netmovie.adapter.NetMovieListAdapter;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "search_result_layout")
public class DramaSearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "searchEdit")
    protected InputEditText searchEditText;

    @ViewById(resName = "cancelButton")
    protected TextView cancelView;

    @ViewById(resName = "searchResultList")
    protected RecyclerView searchResultList;

    @ViewById(resName = "searchEmptyViews")
    protected ViewGroup emptyContainer;

    /**
     * Three-span grid manager created by initSearchList. SpanSizeLookupImpl is installed on it
     * there.
     */
    public GridLayoutManager layoutManager;

    /**
     * Query that searchListByKW sends to the service. It must hold the search text before a search
     * starts.
     */
    protected String keyword;

    /**
     * Page number copied from the last response that had a non-empty topic_list.
     */
    protected int page;

    /**
     * Raw islast value from that same response.
     */
    protected String lastFlag;

    /**
     * Set under the activity's monitor when a search starts and cleared in afterSearchList. While
     * it is true, a new searchListByKW call returns at once without a request.
     */
    protected boolean isSearching;

    private NetDramaService dramaService;

    NetMovieListAdapter adapter;

    /**
     * The service is created first so it exists before any search that the search bar can trigger.
     */
    @AfterViews
    protected void afterViews() {
        dramaService = new NetDramaService(getApplicationContext());
        setupSearchBar();

        bindCancelButton();
    }

    private void bindCancelButton() {
        cancelView.setOnClickListener(this);
    }

    private void setupSearchBar() {
        // Makes the keyboard offer a search action, which SearchEditorActionListener receives
        // together with this activity.
        searchEditText.getEtContent().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.getEtContent().setOnEditorActionListener(new SearchEditorActionListener(this));

        // The grid gets its adapter and layout manager before the scroll listener is attached.
        initSearchList();
        searchResultList.setOnScrollListener(new ScrollLoadListener(this));
    }

    protected void initSearchList() {
        // Three columns. GridSpacingDecoration's modulo-3 margins assume this count, so change
        // both together.
        layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        adapter = new NetMovieListAdapter(this, NetMovieListAdapter.ListStyle.TYPE_NORMAL);
        searchResultList.setAdapter(adapter);
        searchResultList.setBackgroundColor(Color.WHITE);
        searchResultList.setLayoutManager(layoutManager);
        // The decoration asks the same adapter which positions are headers and maps list positions
        // to data positions.
        searchResultList.addItemDecoration(new GridSpacingDecoration(getApplicationContext(), adapter));
        searchResultList.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(this));
    }

    /**
     * Checks and sets isSearching inside one synchronized block, so two callers cannot both pass
     * the guard. The losing caller returns without sending a request.
     */
    @Background
    protected void searchListByKW(int page) {

        synchronized (this) {
            if (isSearching) {
                return;
            }
            isSearching = true;
        }

        try {
            isSearching = true;
            // Blocking service call. Its result goes straight to afterSearchList, which handles
            // the UI-thread side.
            NetDramaSearchRes res = dramaService.getSearchNetDramaList(keyword);
            this.afterSearchList(res);
        } catch (ServiceException e) {
            // Clears isSearching and dismisses the progress dialog. Otherwise every later search
            // would be ignored.
            this.afterSearchList(null);
            e.printStackTrace();
        }

    }

    /**
     * Always dismisses the progress dialog and clears isSearching first, so a null res from a
     * failed request still lets later searches run. errno 0 with a non-empty topic_list hides the
     * empty view, shows the grid, stores the paging state and passes the list to the adapter.
     * errno 0 with a null or empty list shows the empty view instead. A nonzero errno only toasts
     * errmsg and leaves the views as they were.
     */
    @UiThread
    public void afterSearchList(NetDramaSearchRes res) {
        dismissProgressDialog();
        isSearching = false;
        if (res != null) {
            if (res.errno == 0) {
                if (res.data.topic_list != null && res.data.topic_list.size() != 0) {
                    emptyContainer.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    page = res.data.page;
                    lastFlag = res.data.islast;
                    // Example: islast "Y" or "y" makes noMore true. Any other value, including
                    // null, makes it false.
                    adapter.noMore = "y".equalsIgnoreCase(res.data.islast);
                    adapter.updateDramaListData(res.data.topic_list, null, false);
                } else {
                    emptyContainer.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                }
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Only the cancel button is registered with this listener here, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                finish();
                break;
        }
    }

    /**
     * Spacing for a 3-column grid: the header gets a bottom margin, items get
     * outer margins on the edge columns and a top margin on the first row.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeMargin;
        private int smallPadding;
        private NetMovieListAdapter adapter;

        public GridSpacingDecoration(@NonNull Context context, NetMovieListAdapter adapter) {
            edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.view_margin_10);
            smallPadding = context.getResources().getDimensionPixelSize(R.dimen.view_small_padding);
            this.adapter = adapter;
        }

        /**
         * spanIndex is the item's data position from getRealPosition, with the header excluded.
         * Example: index 0 gives 0%3==0, a left edgeMargin and, because it is in the first row, a
         * top edgeMargin. Index 4 falls to the middle case (4%3=1, 5%3=2), giving smallPadding on
         * both sides and no top. Index 5 gives (5+1)%3==0, a right edgeMargin. Every item gets
         * smallPadding at the bottom.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);
            // The header only gets a bottom margin, which separates it from the first row of
            // items.
            if (adapter.isHeader(parent.getChildPosition(view))) {
                outRect.set(0, 0, 0, edgeMargin);
            } else {
                int spanIndex = adapter.getRealPosition(parent.getChildPosition(view));
                if (spanIndex % 3 == 0) {
                    outRect.set(edgeMargin, spanIndex < 3 ? edgeMargin : 0, 0, smallPadding);
                } else if ((spanIndex + 1) % 3 == 0) {
                    outRect.set(0, spanIndex < 3 ? edgeMargin : 0, edgeMargin, smallPadding);
                } else {
                    outRect.set(smallPadding, spanIndex < 3 ? edgeMargin : 0, smallPadding, smallPadding);
                }
            }
        }
    }


}
