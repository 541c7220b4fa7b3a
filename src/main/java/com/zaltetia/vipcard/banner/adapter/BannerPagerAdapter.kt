/*
 * Supplies banner pages to a ViewPager as an almost endless loop over a BannerItem list. Each page
 * shows its item's image and opens the item's url through the scheme service when tapped.
 * updateBannerView replaces the list and notifies the pager. instantiateItem and destroyItem add
 * and remove one freshly inflated view per page, and that view is also the key that
 * isViewFromObject compares.
 */
package com.zaltetia.vipcard.banner.adapter

import android.content.Context
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.base.BannerItem
import com.zaltetia.vipcard.biz.scheme.SchemeServiceImpl

open class BannerPagerAdapter : PagerAdapter() {
    private val banners = ArrayList<BannerItem>()

    fun updateBannerView(bannerItemList: List<BannerItem>?) {
        banners.clear()
        if (bannerItemList != null) {
            banners.addAll(bannerItemList)
        }
        notifyDataSetChanged()
    }

    /**
     * Zero or one banner is reported as is, so a single image cannot be swiped; two or more report
     * Int.MAX_VALUE so swiping can keep going forward.
     */
    override fun getCount(): Int {
        return if (banners.size <= 1) banners.size else Int.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bannerView = LayoutInflater.from(container.context).inflate(R.layout.group_banner_item_layout, null) as SimpleDraweeView
        // Wraps the endless position onto the list; for example, three banners at position 10 give
        // 10 % 3 = 1.
        val banner = banners[position % banners.size]
        bannerView.setImageURI(Uri.parse(banner.imgsrc))
        // hasCornersRadius returns false, so every page gets a corner radius of 0.
        if (!hasCornersRadius()) {
            val roundingParams = bannerView.hierarchy.roundingParams!!
            roundingParams.setCornersRadius(0f)
        }
        container.addView(bannerView)
        bannerView.setOnClickListener({
            if (!TextUtils.isEmpty(banner.url))
                onItemViewClick(container.context, banner)
        })
        return bannerView
    }

    /**
     * Subclasses can override this to handle taps; by default the url is parsed and passed to
     * SchemeServiceImpl.
     */
    protected open fun onItemViewClick(context: Context, bannerItem: BannerItem) {
        val schemeService = SchemeServiceImpl(context)
        schemeService.process(Uri.parse(bannerItem.url))
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    protected fun hasCornersRadius(): Boolean {
        return false
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
