/*
 * Response payload holding the single banner entry returned by the banner request.
 */
package com.zaltetia.vipcard.biz.ads.vo

import com.zaltetia.vipcard.biz.base.BannerItem

data class BannerData (
    val banner:BannerItem
)
