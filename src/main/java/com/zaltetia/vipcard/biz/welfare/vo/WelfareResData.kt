/*
 * Carries a page of goods and banners with page position and total count.
 */
package com.zaltetia.vipcard.biz.welfare.vo

import com.zaltetia.vipcard.biz.base.BannerItem

data class WelfareResData(val goods_list: List<WelfareItem>, val curPage: Int, val curSize: Int, val count: Long,
                          val banner_list: List<BannerItem>)
