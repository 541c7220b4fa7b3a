/*
 * Data class holding a login and a password, typed as a BaseReqBody.
 */
package com.zaltetia.vipcard.biz.user.api

import com.zaltetia.vipcard.biz.common.BaseReqBody

data class UserLoginBody(
    val login: String,
    val password: String
) : BaseReqBody()
