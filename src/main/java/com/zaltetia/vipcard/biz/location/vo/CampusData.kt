package com.zaltetia.vipcard.biz.location.vo

import java.io.Serializable

/**
 * Func:单个学校数据
 */
data class CampusData(val school_id: String, val school_name: String) : Serializable
