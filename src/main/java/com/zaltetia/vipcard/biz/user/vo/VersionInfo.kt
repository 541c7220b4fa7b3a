/*
 * Pairs a version string with its download URL as an immutable value.
 */
package com.zaltetia.vipcard.biz.user.vo

data class VersionInfo(
        val version:String,
        val download_url:String
)
