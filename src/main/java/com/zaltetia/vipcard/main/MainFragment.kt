/*
 * Shows a paged welfare list with pull-to-refresh and load-more, requesting pages through the view
 * model and rendering what comes back. onViewCreated wires the list, its spacing, the search and
 * back-to-top buttons and the refresh layout. onActivityCreated gets the view model, observes the
 * list resource, then asks for page 1. Refresh and load-more callbacks write a page number into
 * pageLiveData. Each finished result stops both spinners, stores the page and last-page flag, and
 * passes goods and banners to the adapter.
 */
package com.zaltetia.vipcard.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.CircularRefreshHeader
import com.zaltetia.vipcard.base.SpaceItemDecoration
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.main.welfare.WelfareAdapter
import com.zaltetia.vipcard.main.welfare.VipCardListAdapter.ItemType.ITEM_TYPE_ITEM_TITLE
import com.zaltetia.vipcard.main.welfare.VipCardListAdapter.ItemType.ITEM_TYPE_NORMAL_ITEM

import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class MainFragment : BaseFragment() {

    companion object {
        fun newInstance() = MainFragment()
    }

    private lateinit var viewModel: MainViewModel

    private lateinit var mMainRecyclerAdapter: WelfareAdapter

    /**
     * Set only from successful results; while true, load-more requests are refused.
     */
    private var isLastPage: Boolean = false

    /**
     * Page of the last successful result; load-more asks for the next one, so after page 2 it
     * requests page 3.
     */
    private var currentPage: Int = 1

    private val refreshListener = object : BGARefreshLayout.BGARefreshLayoutDelegate {
        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // Returning false tells the layout not to start loading more, so nothing is requested
            // past the last page.
            if (isLastPage) {
                return false
            }
            viewModel.pageLiveData.value = currentPage + 1
            return true
        }

        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            // A refresh restarts at page 1, so the next result reaches the adapter with false as
            // its third argument.
            viewModel.pageLiveData.value = 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mMainRecyclerAdapter = WelfareAdapter()

        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).adapter =
                mMainRecyclerAdapter

        requireView()
                .findViewById<RecyclerView>(R.id.contentRecyclerView)
                .addItemDecoration(object : SpaceItemDecoration(_mActivity.applicationContext,
                        SpaceItemDecoration.VERTICAL) {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Bottom spacing for every item except normal items and titles
                        if (mMainRecyclerAdapter.getItemViewType(parent.getChildAdapterPosition(view))
                                != ITEM_TYPE_NORMAL_ITEM.order && mMainRecyclerAdapter
                                        .getItemViewType(parent.getChildAdapterPosition(view))
                                != ITEM_TYPE_ITEM_TITLE.order) {
                            // Adds a 10dp bottom gap, in pixels for this screen's density, below
                            // rows of any other view type.
                            outRect.set(0, 0, 0, dip(10))
                        }
                    }
                })

        requireView().findViewById<TextView>(R.id.searchEdit).setOnClickListener {
            // ShellActivity receives the search fragment's class name under the
            // "fragment_class_name" extra.
            startActivity<ShellActivity>("fragment_class_name" to
                    SearchWelfareFragment::class.java.canonicalName)
        }

        requireView().findViewById<ImageView>(R.id.toPageTop).setOnClickListener {
            // Jumps straight to the first item, with no scroll animation.
            requireView().findViewById<RecyclerView>(R.id.contentRecyclerView)
                    .layoutManager.scrollToPosition(0)
        }

        requireView().findViewById<BGARefreshLayout>(R.id.swipeRefreshLayout)
                .setIsShowLoadingMoreView(true)

        requireView().findViewById<BGARefreshLayout>(R.id.swipeRefreshLayout)
                .setDelegate(refreshListener)

        // The same holder draws the refresh header and the load-more footer with its text.
        requireView().findViewById<BGARefreshLayout>(R.id.swipeRefreshLayout).setRefreshViewHolder(
                CircularRefreshHeader(_mActivity, true).apply {
                    setLoadingMoreText("加载更多")
                })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model and its data outlive a configuration change.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        viewModel.welfareListLiveData.observe(this, Observer { resource ->
            if (resource?.status != Status.LOADING) {
                // Runs on every non-loading status, including a null resource, so neither spinner
                // is left running after success or error.
                requireView().findViewById<BGARefreshLayout>(R.id.swipeRefreshLayout)
                        .endLoadingMore()
                requireView().findViewById<BGARefreshLayout>(R.id.swipeRefreshLayout)
                        .endRefreshing()
            }

            when (resource?.status) {
                Status.SUCCESS -> {
                    // Last page once all items up to the current page cover the total count
                    isLastPage = resource.data?.let { (it.curPage * it.curSize) >= it.count } ?: false
                    // Null data falls back to page 1, so the adapter is not told to append.
                    currentPage = resource.data?.curPage ?: 1
                    mMainRecyclerAdapter.updateViewData(resource.data?.goods_list,
                            resource.data?.banner_list, currentPage > 1)
                }
                Status.ERROR -> {
                    // An error resource must carry a message, because !! throws on null.
                    toast(resource.message!!)
                }
                else -> {
                }
            }
        })

        // Set after the observer is in place, so the first page's result reaches it.
        viewModel.pageLiveData.value = 1
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the fragment resumes.
        mMainRecyclerAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
