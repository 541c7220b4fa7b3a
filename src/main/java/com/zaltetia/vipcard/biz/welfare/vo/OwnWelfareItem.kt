package com.zaltetia.vipcard.biz.welfare.vo

/**
 * 明细列表中的一项
 */
data class OwnWelfareItem(
        val name: String, // 金额来源
        val money: String, // 金额
        val type: String, // 金额类型
        val time: String, // 时间
        val status: String // 状态
)
