/*
 * Holds an update's version string, download value and description text.
 */
package com.zaltetia.vipcard.biz.user.vo

data class UpdateInfo(val version: String, val download: String, val desc: String)
