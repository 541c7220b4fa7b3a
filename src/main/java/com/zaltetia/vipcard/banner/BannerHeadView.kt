/*
 * Shows a paging banner with a row of dot indicators and moves it forward every five seconds while
 * the view is attached. Construction inflates the layout, sizes the pager and installs a
 * BannerPagerAdapter. Callers push data through updateBannerData, which refills the adapter,
 * rebuilds the dots and restarts the timer. AutoScrollTask reposts itself on this view's message
 * queue, and attach, detach and data updates start or cancel it.
 */
package com.zaltetia.vipcard.banner

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zaltetia.campus.R
import com.zaltetia.vipcard.banner.adapter.BannerPagerAdapter
import com.zaltetia.vipcard.biz.base.BannerItem
import org.jetbrains.anko.dip

class BannerHeadView : RelativeLayout {
    lateinit var mBannerPager: ViewPager
    lateinit var mIndicatorContainer: LinearLayout
    private var bannerAdapter: BannerPagerAdapter? = null
    private val autoScrollTask = AutoScrollTask()


    constructor(context: Context): super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        initView(context)
    }

    /**
     * Must run before anything touches mBannerPager or mIndicatorContainer, because both lateinit
     * fields are bound here from the inflated layout.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.banner_head_layout, this, true)
        mBannerPager = findViewById(R.id.bannerPager) as ViewPager
        mIndicatorContainer = findViewById(R.id.indicatorContainer) as LinearLayout
        setupBannerPager()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // bannerAdapter is set in setupBannerPager during construction. Auto-scroll starts here if
        // the adapter already has pages when the view is attached; otherwise updateBannerData starts it.
        if (bannerAdapter!!.count > 0) {
            postDelayed(autoScrollTask, 5000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(autoScrollTask)
    }

    private fun setupBannerPager() {
        bannerAdapter = BannerPagerAdapter()
        // pager height is the banner item's height measured at full screen width
        val layoutParams = mBannerPager.layoutParams
        val bannerView = LayoutInflater.from(getContext()).inflate(R.layout.group_banner_item_layout, null)
        bannerView.measure(View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED)
        layoutParams.height = bannerView.measuredHeight
        mBannerPager.adapter = bannerAdapter
        mBannerPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The dot is picked from the pager's current item modulo the dot count. For example,
            // with three dots and current item 7, 7 % 3 = 1 lights the second dot and clears the
            // rest. With no dots the loop does not run.
            override fun onPageSelected(position: Int) {
                for (i in 0 until mIndicatorContainer.childCount) {
                    if (i < mIndicatorContainer.childCount) {
                        val indicator = mIndicatorContainer.getChildAt(i)
                        indicator.isSelected = i == mBannerPager.currentItem % mIndicatorContainer.childCount
                    }
                }
            }

        })
    }

    /**
     * Only the adapter is swapped; the page-change listener stays on the pager and the dots are
     * left as they were.
     */
    fun updateBannerPager(bannerPager: BannerPagerAdapter) {
        this.bannerAdapter = bannerPager
        mBannerPager.adapter = bannerAdapter
    }

    /**
     * Makes one dot per banner with 5dp margins on each side; one banner or none gets no dots.
     */
    private fun updateIndicators(count: Int) {
        mIndicatorContainer.removeAllViews()
        if (count <= 1) {
            return
        }
        for (i in 0 until count) {
            val indicator = ImageView(getContext())
            indicator.setBackgroundResource(R.drawable.indicator_dot)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = getContext().dip(5)
            lp.rightMargin = getContext().dip(5)
            mIndicatorContainer.addView(indicator, lp)
        }
    }

    /**
     * Null or empty data hides the whole view. Otherwise the pending timer is cancelled first so
     * repeated updates do not stack timers. It is reposted only when windowToken shows the view is
     * attached; if not, onAttachedToWindow starts it later.
     */
    fun updateBannerData(bannerItemList: List<BannerItem>?) {
        if (bannerItemList == null || bannerItemList.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            bannerAdapter!!.updateBannerView(bannerItemList)
            updateIndicators(bannerItemList.size)
            removeCallbacks(autoScrollTask)
            if (windowToken != null) {
                postDelayed(autoScrollTask, 5000)
            }
        }
    }

    /**
     * Advances one page with animation, then schedules itself again; only removeCallbacks stops
     * the chain. With one banner the count is 1, so (0 + 1) % 1 = 0 keeps page 0. With several the
     * count is Int.MAX_VALUE and the adapter maps each index back to a banner.
     */
    private inner class AutoScrollTask : Runnable {
        override fun run() {
            val curIdx = mBannerPager.currentItem + 1
            mBannerPager.setCurrentItem(curIdx % bannerAdapter!!.count, true)
            this@BannerHeadView.postDelayed(this, 5000)
        }

    }
}
