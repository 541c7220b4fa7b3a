/*
 * Carries bill_list entries together with curPage, curSize, count and balance as one response.
 */
package com.zaltetia.vipcard.biz.welfare.vo

data class OwnWelfareResData(
        val bill_list: List<OwnWelfareItem>,
        val curPage: Int,
        val curSize: Int,
        val count: Long,
        val balance: String
)
