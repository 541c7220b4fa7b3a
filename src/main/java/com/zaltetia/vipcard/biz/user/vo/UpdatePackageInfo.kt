/*
 * Pairs a type string with the UpdateInfo describing one update.
 */
package com.zaltetia.vipcard.biz.user.vo

data class UpdatePackageInfo(val type: String, val info: UpdateInfo)
