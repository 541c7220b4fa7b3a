package com.zaltetia.vipcard.biz.welfare.vo

/**
 * 任务详情页api返回数据
 */
data class TaskWelfareDetailResData(
        val task_id: String, // 任务id
        val name: String, // 任务名称
        val description: String, // 任务描述
        val endtime: Long, // 截止时间
        val reward: String, // 收入
        val subtitle: String, // 副标题
        val list_url: String, // 列表页图片
        val banner_url: String, // 任务详情页头图
        val status: String, // 任务状态
        val review_option: String,
        val remainder: Int,
        val progress: Int // 任务进度
)
