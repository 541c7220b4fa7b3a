/*
 * Supplies a pull-to-refresh header for the BGA refresh layout that shows a circular progress
 * spinner inside an ImageView. The header view and its drawable are built lazily on the first
 * getRefreshHeaderView call. The refreshing and end callbacks then start and stop that same
 * drawable, and handleScale enlarges the image as the user pulls.
 */
package com.zaltetia.vipcard.base

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewCompat
import android.support.v4.widget.CircularProgressDrawable
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder
import com.zaltetia.campus.R

 class CircularRefreshHeader : BGARefreshViewHolder {
    private var headerImageView: ImageView? = null
     private var progressDrawable: CircularProgressDrawable? = null
   constructor(context:Context,isLoadingMoreEnabled:Boolean):super(context,isLoadingMoreEnabled)

    override fun getRefreshHeaderView(): View {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.view_refresh_header, null)
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT)
            val bg = mRefreshViewBackgroundColorRes
            // A value of -1 means no resource was configured, so the transparent background stays.
            // A drawable resource, checked next, wins over a color resource because it is applied
            // last.
            if (bg != -1) {
                mRefreshHeaderView.setBackgroundResource(bg)
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes)
            }
            headerImageView = mRefreshHeaderView.findViewById(R.id.refreshHeaderImgView) as ImageView
            progressDrawable= CircularProgressDrawable(mContext)
            progressDrawable?.setColorSchemeColors(Color.BLACK,Color.DKGRAY,Color.CYAN)
            progressDrawable?.setStyle(CircularProgressDrawable.LARGE)
            headerImageView?.setImageDrawable(progressDrawable)
        }
        return mRefreshHeaderView
    }

    override fun changeToIdle() {

    }

    override fun changeToPullDown() {

    }

    override fun changeToReleaseRefresh() {

    }

    override fun changeToRefreshing() {
        progressDrawable?.start()

    }

    override fun onEndRefreshing() {
        progressDrawable?.stop()
    }

    override fun handleScale(scale: Float, moveYDistance: Int) {
        // Maps the pull scale onto 0.6–1.0; for example, scale 0.5 gives 0.6 + 0.2 = 0.8. It
        // expects getRefreshHeaderView to have run already, since headerImageView is only assigned
        // there.
        val newScale = 0.6f + 0.4f * scale
        ViewCompat.setScaleX(headerImageView!!, newScale)
        ViewCompat.setScaleY(headerImageView!!, newScale)
    }

}
