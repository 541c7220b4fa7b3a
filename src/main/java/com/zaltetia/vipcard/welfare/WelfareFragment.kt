/*
 * Shows a paged welfare list in a pull-to-refresh RecyclerView that is fed by a WelfareViewModel.
 * Pull-down and load-more gestures write a page number into the view model's pageLiveData. Results
 * come back on welfareListLiveData, whose observer stops the refresh animations, records the
 * current page and whether it is the last one, and passes the lists to the adapter. The adapter is
 * created in onViewCreated before onActivityCreated registers the observer and requests page 1,
 * because both the observer and the item decoration read it.
 */
package com.zaltetia.vipcard.welfare

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.CircularRefreshHeader
import com.zaltetia.vipcard.base.SpaceItemDecoration
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.main.welfare.VipCardListAdapter
import com.zaltetia.vipcard.welfare.task.TaskWelfareAdapter

import kotlinx.android.synthetic.main.fragment_welfare.*

import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.toast

class WelfareFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(): WelfareFragment = WelfareFragment()
    }

    private lateinit var viewModel: WelfareViewModel
    private lateinit var mWelfareRecyclerAdapter: TaskWelfareAdapter

    private var isLastPage = false
    private var currentPage: Int = 1
    /**
     * Both callbacks read viewModel, so they depend on onActivityCreated having set it. A
     * pull-down always restarts from page 1.
     */
    private val refreshListener = object: BGARefreshLayout.BGARefreshLayoutDelegate {

        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            viewModel.pageLiveData.value = 1
        }

        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // Returning false declines load-more once the last page has arrived.
            if(isLastPage) return false
            // currentPage only changes when a SUCCESS result arrives, so this asks for the page
            // after the last one loaded.
            viewModel.pageLiveData.value = currentPage + 1
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welfare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mWelfareRecyclerAdapter = TaskWelfareAdapter()
        contentRecyclerView.adapter = mWelfareRecyclerAdapter

        // This override never calls the superclass getItemOffsets, so SpaceItemDecoration's own
        // spacing is replaced and every other item type keeps zero offsets.
        contentRecyclerView.addItemDecoration(object : SpaceItemDecoration(_mActivity.applicationContext, SpaceItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                // Banner and card items get a 10dp bottom spacing.
                val childPosition = parent.getChildAdapterPosition(view)
                if(mWelfareRecyclerAdapter.getItemViewType(childPosition) == VipCardListAdapter.ItemType.ITEM_TYPE_BANNER.order || mWelfareRecyclerAdapter.getItemViewType(childPosition) == VipCardListAdapter.ItemType.ITEM_TYPE_VIP_CARD.order) {
                    outRect.set(0, 0, 0, dip(10))
                }
            }
        })

        toPageTop.setOnClickListener {
            // 滚动到第一条。
            contentRecyclerView.layoutManager.scrollToPosition(0)
        }

        swipeRefreshLayout.setIsShowLoadingMoreView(true)
        swipeRefreshLayout.setDelegate(refreshListener)
        swipeRefreshLayout.setRefreshViewHolder(CircularRefreshHeader(_mActivity, true).apply {
            setLoadingMoreText("加载更多")
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(WelfareViewModel::class.java)
        // Clearing earlier observers first keeps a repeated onActivityCreated from adding a second
        // observer, which would handle each result twice.
        viewModel.welfareListLiveData.removeObservers(this)
        viewModel.welfareListLiveData.observe(this, Observer {
            // Any non-LOADING result stops both the refresh and load-more animations, whichever
            // gesture started the request.
            if(it?.status != Status.LOADING) {
                swipeRefreshLayout.endLoadingMore()
                swipeRefreshLayout.endRefreshing()
            }

            when(it?.status) {
                Status.ERROR -> {
                    toast(it?.message!!)
                }
                Status.SUCCESS -> {
                    // For example, curPage 3, curSize 10 and count 25 give 30 ≥ 25, so this is the
                    // last page. Null data gives false.
                    isLastPage = it?.data != null && it.data.curPage * it.data.curSize >= it.data.count
                    // The old value is kept only when data is null.
                    currentPage = it?.data?.curPage ?: currentPage
                    // The last argument is false for page 1 results and true for later pages.
                    mWelfareRecyclerAdapter.updateListViewData(it?.data?.accepted_list, it?.data?.task_list, it?.data?.banner_list, currentPage > 1)
                }
                else -> {}
            }
        })

        // 这里开始请求数据吧。
        viewModel.pageLiveData.value = 1
    }

    /**
     * Adds no cleanup beyond the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
