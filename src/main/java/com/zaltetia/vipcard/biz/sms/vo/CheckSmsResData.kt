package com.zaltetia.vipcard.biz.sms.vo

/**
 * 校验验证码的返回数据
 */
data class CheckSmsResData(val sign: String)
