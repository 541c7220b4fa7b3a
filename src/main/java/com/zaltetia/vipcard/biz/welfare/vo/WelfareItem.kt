/*
 * Holds one goods entry: title, sales volume, prices, coupon link and picture.
 */
package com.zaltetia.vipcard.biz.welfare.vo

data class WelfareItem(val id: String, val title: String, val volume: Long, val zk_final_price: String,
                       val vip_price: String, val coupon_click_url: String, val pict_url: String)
