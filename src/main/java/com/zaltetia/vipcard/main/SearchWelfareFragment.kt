/*
 * A search screen for welfare items: the user types a query and submits it with the keyboard's
 * search action or by tapping a past query, and results fill a paged list. Every search goes
 * through searchWelfare, which hides the history panel and keyboard and pushes a page number and
 * the query text into the view model's parameter LiveData. The observer on welfareList feeds the
 * adapter and, only on success, updates currentPage and isLastPage. The refresh delegate reads
 * those two fields to pick the next page. searchViewModel is set in onActivityCreated, so no
 * search can run before that.
 */
package com.zaltetia.vipcard.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.flashexpress.widget.flowlayout.FlowLayout
import com.flashexpress.widget.flowlayout.TagAdapter
import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.CircularRefreshHeader
import com.zaltetia.vipcard.biz.search.WelfareSearchHistory
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.main.welfare.PlainWelfareAdapter

import kotlinx.android.synthetic.main.fragment_search_welfare.*

class SearchWelfareFragment : BaseFragment() {

    private lateinit var searchViewModel: SearchWelfareViewModel

    private lateinit var searchResultAdapter: PlainWelfareAdapter

    // Recomputed from each successful result and stays false if that result carries no data; while
    // true, load-more requests are declined.
    private var isLastPage: Boolean = false

    // Page number of the last successful result, so the next load-more asks for this plus one.
    private var currentPage = 1

    private val refreshListener = RefreshListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_welfare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeView.setOnClickListener {
            _mActivity.finish()
        }

        // Read once per view creation; this local list backs the history tags, the tag click
        // lookup and the duplicate check below.
        var historyList = WelfareSearchHistory.instance().readHistoryList()

        /** 搜索输入框 Start   */
        inputEditText.etContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        inputEditText.etContent.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Blank or whitespace-only input is swallowed: returning true consumes the key
                    // action without searching.
                    if (TextUtils.isEmpty(inputEditText.inputedText.trim())) {
                        return@OnEditorActionListener true
                    }

                    // Queries already in the loaded history are not saved again, so repeating one
                    // adds no duplicate entry.
                    if (historyList.find { v -> v.history == inputEditText.etContent.text.toString() } == null) {
                        WelfareSearchHistory.instance().saveHistoryList(
                                WelfareSearchHistory.HistoryItem(inputEditText.etContent.text.toString())
                        )
                    }

                    // A newly submitted query always starts again from page 1.
                    searchWelfare(1)

                    true
                }
                else -> true
            }
        })
        /** 搜索输入框 End */

        /** 搜索结果列表 Start */
        searchResultAdapter = PlainWelfareAdapter()
        welfareRecyclerView.adapter = searchResultAdapter
        /** 搜索结果列表 End */

        /** 搜索记录Flow Start */
        searchHistoryViews.setVisibility(if (historyList.isEmpty()) View.GONE else View.VISIBLE)
        searchHistory.setAdapter(object : TagAdapter<WelfareSearchHistory.HistoryItem>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, item: WelfareSearchHistory.HistoryItem): View {
                // Each history entry is shown as its own inflated TextView holding the query text.
                return (View.inflate(context, R.layout.view_search_history_item, null) as TextView).apply {
                    text = item.history
                }
            }
        } as TagAdapter<out Any>?)

        // position indexes historyList, the same list the tag adapter was built from.
        searchHistory.setOnTagClickListener { _, position, _ ->
            inputEditText.setText(historyList[position].history)

            searchWelfare(1)
        }

        clearHistory.setOnClickListener {
            WelfareSearchHistory.instance().clearHistory()
            // Subtracting the list from itself yields a new empty list, so later visibility checks
            // treat the history as empty.
            historyList = historyList - historyList
            searchHistoryViews.setVisibility(View.GONE)
        }
        /** 搜索记录Flow End */

        clearView.setOnClickListener {
            // Clearing resets the input and results, re-shows the history panel if entries remain,
            // and reopens the keyboard for a new query.
            inputEditText.setText("")
            searchResultAdapter.updateViewData(null, null, false)

            searchHistoryViews.setVisibility(if (historyList.isEmpty()) View.GONE else View.VISIBLE)

            showInputMethod(inputEditText.etContent)
        }

        /** 使用BGARefreshLayout 做列表分页 Start*/
        swipeRefreshLayout.setIsShowLoadingMoreView(true)
        // The delegate drives paging: pull-down reloads page 1 and load-more asks for the page
        // after currentPage.
        swipeRefreshLayout.setDelegate(refreshListener)

        val headerViewHolder = CircularRefreshHeader(_mActivity, true)
        headerViewHolder.setLoadingMoreText("加载更多")
        swipeRefreshLayout.setRefreshViewHolder(headerViewHolder)
        /** 使用BGARefreshLayout 做列表分页 End*/
    }

    private fun searchWelfare(page: Int) {
        searchHistoryViews.setVisibility(View.GONE)
        closeInputMethod(inputEditText)

        // Page and query travel together as an IndexedValue whose index is the page number;
        // results are read back from welfareList below.
        searchViewModel.searchParamLiveData.value = IndexedValue(page, inputEditText.inputedText)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        searchViewModel = ViewModelProviders.of(this).get(SearchWelfareViewModel::class.java)
        searchViewModel.apply {
            welfareList.observe(this@SearchWelfareFragment, Observer {

                // Every state except loading, including a null value, ends both spinners so
                // neither an error nor a finished request leaves the layout spinning.
                if (it?.status != Status.LOADING) {
                    swipeRefreshLayout.endLoadingMore()
                    swipeRefreshLayout.endRefreshing()
                }

                when (it?.status) {
                    Status.SUCCESS -> {
                        val searchData = it.data
                        // Example: curPage 3, curSize 10, count 25 gives 30 ≥ 25, so this is the
                        // last page; with count 31 it is not.
                        isLastPage = searchData != null && searchData.curPage * searchData.curSize >= searchData.count
                        currentPage = searchData?.curPage ?: currentPage
                        // The third argument is true only for pages after the first.
                        searchResultAdapter.updateViewData(
                                it.data?.item,
                                null,
                                searchData != null && searchData.curPage > 1)
                    }
                    Status.ERROR -> {
                        Toast.makeText(activity, it.message.toString(), Toast.LENGTH_LONG).show()
                    }
                    Status.LOADING -> {}
                    else -> {}
                }
            })
        }
    }

    private inner class RefreshListener: BGARefreshLayout.BGARefreshLayoutDelegate {
        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // Returning false declines the load-more request once the last page has arrived.
            if (isLastPage)
                return false
            else {

                searchWelfare(currentPage + 1)
            }
            return true
        }

        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            // Pull-to-refresh reruns the current input from page 1.
            searchWelfare(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance() = SearchWelfareFragment()
    }
}
