/*
 * Carries a VersionInfo and serves as the second Resource type argument for login results.
 */
package com.zaltetia.vipcard.biz.user.vo

data class ErrorLoginData(val version_info: VersionInfo)
