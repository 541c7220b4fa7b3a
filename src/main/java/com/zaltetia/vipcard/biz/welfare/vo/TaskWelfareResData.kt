/*
 * Groups accepted_list and task_list with paging fields and banner_list as one response.
 */
package com.zaltetia.vipcard.biz.welfare.vo

import com.zaltetia.vipcard.biz.base.BannerItem

/**
 * Both task lists share TaskWelfareItem as their element type.
 */
data class TaskWelfareResData(
        val accepted_list: List<TaskWelfareItem>,
        val task_list: List<TaskWelfareItem>,
        val curPage: Int,
        val curSize: Int,
        val count: Long,
        val banner_list: List<BannerItem>
)
