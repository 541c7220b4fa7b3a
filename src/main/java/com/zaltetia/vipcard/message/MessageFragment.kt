/*
 * Shows a paged message list with pull-to-refresh and load-more. The refresh delegate and the
 * initial setup write a page number into the view model's pageLiveData, and the view model turns
 * it into a load. The observer here stops the spinners, works out whether the last page was
 * reached, and hands the items to MessageAdapter. The adapter is created in onViewCreated, which
 * runs before onActivityCreated, so it exists before the observer can fire.
 */
package com.zaltetia.vipcard.message

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.bingoogolapple.refreshlayout.BGARefreshLayout

import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.CircularRefreshHeader
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.message.list.MessageAdapter

import kotlinx.android.synthetic.main.fragment_app_message.*

import org.jetbrains.anko.dip

class MessageFragment : BaseFragment() {
    private  lateinit var viewModel: MessageViewModel
    private  lateinit var messageAdapter: MessageAdapter

    /**
     * Both change only on a successful result, so a failed load-more leaves currentPage as it was
     * and the next attempt asks for the same page again.
     */
    private var isLastPage = false
    private var currentPage = 1

    private val refreshListener = object : BGARefreshLayout.BGARefreshLayoutDelegate {
        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            viewModel.pageLiveData.value = 1
        }

        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // Returning false declines the load-more without touching pageLiveData, so no request
            // is made past the last page.
            if (isLastPage) {
                return false
            }

            viewModel.pageLiveData.value = currentPage + 1
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_message, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel =  ViewModelProviders.of(this).get(MessageViewModel::class.java)
        viewModel.messageLiveData.observe(this, Observer {
            // Any result that is not loading, including a null one, ends both spinners, so
            // whichever gesture started the load is stopped.
            if (it?.status != Status.LOADING) {
                refreshLayout.endLoadingMore()
                refreshLayout.endRefreshing()
            }

            when (it?.status) {
                Status.SUCCESS-> {
                    // For example curPage 2, curSize 10 and count 20 give 20 >= 20, so load-more
                    // is turned off; with no data it stays on.
                    isLastPage = it.data?.let {
                        it.curPage * it.curSize >= it.count
                    }?: false

                    currentPage = it.data?.curPage?:1

                    // Page 1, from refresh or the first load, replaces the list; any later page is
                    // appended.
                    messageAdapter.updateMessageData(it.data?.item, currentPage > 1)
                }
                Status.ERROR -> {
                    Toast.makeText(activity, it.message.toString(), Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        })

        // Starts the first load once the observer is attached.
        viewModel.pageLiveData.value = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBar.back.setOnClickListener {
            _mActivity.finish()
        }

        messageRecyclerView
                .addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                        outRect?.bottom = activity.dip(10)
                    }
                })
        messageAdapter = MessageAdapter()
        messageRecyclerView.adapter = messageAdapter

        refreshLayout.run {
            setIsShowLoadingMoreView(true)
            setDelegate(refreshListener)

            setRefreshViewHolder(CircularRefreshHeader(_mActivity, true).apply {
                setLoadingMoreText("加载更多")
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
