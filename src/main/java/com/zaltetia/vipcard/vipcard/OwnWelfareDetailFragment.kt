/*
 * A paged list of welfare bill entries with a balance header, driven by pull-to-refresh and
 * load-more on a BGARefreshLayout. The refresh delegate only writes a page number into the view
 * model's pageLiveData, and the view model turns each page into a request. The observer set up in
 * onActivityCreated stops the indicators, stores the paging state and hands the list to the
 * adapter. onViewCreated creates the adapter and wires the delegate before onActivityCreated
 * requests page 1, so the adapter exists when that result arrives.
 */
package com.zaltetia.vipcard.vipcard

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.CircularRefreshHeader
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.vipcard.adapter.OwnWelfareDetailAdapter
import com.zaltetia.vipcard.widget.title.TitleBar

class OwnWelfareDetailFragment : BaseFragment() {

    private lateinit var viewModel: OwnWelfareViewModel
    private lateinit var adapter: OwnWelfareDetailAdapter

    /**
     * Set from each successful response. Once it is true, load-more is refused.
     */
    private var isAllLoaded = false
    /**
     * The page of the last successful response, not the last page requested. Load-more asks for
     * the page after it.
     */
    private var currentPage: Int = 1

    private val refreshDelegate = object : BGARefreshLayout.BGARefreshLayoutDelegate {
        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // When everything is loaded this returns false and no page number is written, so no
            // request is made.
            if (isAllLoaded) return false
            viewModel.pageLiveData.value = currentPage + 1
            return true
        }

        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            // A pull-to-refresh always restarts at page 1.
            viewModel.pageLiveData.value = 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_own_welfare_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(OwnWelfareViewModel::class.java)
        viewModel.welfareListLiveData.observe(this, Observer {
            // Both indicators are stopped on every status other than LOADING, including errors, so
            // a failed page does not leave a spinner running.
            if (it?.status != Status.LOADING) {
                requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).endRefreshing()
                requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).endLoadingMore()
            }
            when (it?.status) {
                Status.SUCCESS -> {
                    val vo = it?.data
                    // Everything is loaded once the items up to this page cover the total. For
                    // example, curPage 3 and curSize 10 give 30, which is at least a count of 25,
                    // so it is true; with a count of 40 it is false. A null payload makes it
                    // false.
                    isAllLoaded = (vo != null && vo.curPage * vo.curSize >= vo.count)
                    if (vo != null) currentPage = vo.curPage
                    requireView().findViewById<TextView>(R.id.balanceText).text = "¥ " + vo?.balance
                    // The flag is true for every page after the first.
                    adapter.updateViewData(vo?.bill_list, vo != null && vo.curPage > 1)

                }
                else -> {}
            }
        })

        // The first load. Setting a value on pageLiveData is what starts the request.
        viewModel.pageLiveData.value = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = OwnWelfareDetailAdapter()
        view.findViewById<RecyclerView>(R.id.welfareDetailRecyclerView).adapter = adapter
        view.findViewById<BGARefreshLayout>(R.id.refreshLayout).setIsShowLoadingMoreView(true)
        view.findViewById<BGARefreshLayout>(R.id.refreshLayout).setDelegate(refreshDelegate)
        view.findViewById<BGARefreshLayout>(R.id.refreshLayout).setRefreshViewHolder(CircularRefreshHeader(_mActivity, true).apply {
            setLoadingMoreText("加载更多")
        })
        view.findViewById<TitleBar>(R.id.titleBar).back.setOnClickListener {
            _mActivity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
