/*
 * One banner entry: its weight, image source and link target.
 */
package com.zaltetia.vipcard.biz.base

data class BannerItem(
        val weight:Int,
        val imgsrc:String,
        val url:String
)
