/*
 * Carries one page of search-result goods with page position and total count.
 */
package com.zaltetia.vipcard.biz.welfare.vo

data class WelfareSearchResData(val item: List<WelfareItem>, val curPage: Int, val curSize: Int, val count: Long)
