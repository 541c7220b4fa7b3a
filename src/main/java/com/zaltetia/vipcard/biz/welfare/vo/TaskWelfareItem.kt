package com.zaltetia.vipcard.biz.welfare.vo

/**
 * 任务列表中的一项
 */
data class TaskWelfareItem(
        val task_id: String, // 任务id
        val name: String, // 任务名称
        val subtitle: String, // 副标题
        val reward: String, // 收入
        val list_url: String, // 列表页图片
        val progress: Int // 任务进度
)
