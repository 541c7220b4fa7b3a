/*
 * Declares Retrofit GET endpoints for sending an SMS verification code and for checking one. The
 * act query in each path picks the operation. The phone number, the code or the type go in as
 * query parameters, next to the baseReqParam() map.
 */
package com.zaltetia.vipcard.biz.sms.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.biz.sms.vo.CheckSmsResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Kotlin callers fill in the imagecode and baseParam defaults themselves, and baseReqParam() is
 * run again on every call that leaves it out.
 */
interface SmsService {
    /**
     * 发送验证码
     */
    @GET("openapi/user/util?act=SendSmsCode")
    fun sendPhoneSMSReq(@Query("phonenum") phonenum: String
                        , @Query("type") type: Int
                        , @Query("imagecode") imagecode: String = "xx"
                        , @QueryMap baseParam: Map<String, String> = baseReqParam()): LiveData<ApiResponse<RequestTypeData<Any>>>

    /**
     * 校验验证码
     */
    @GET("openapi/user/util?act=CheckCode")
    fun validateSmsCode(@Query("phonenum") phonenum: String
                        , @Query("smscheckcode") smsCode: String
                        , @Query("imagecode") imagecode: String = "xx"
                        ,@QueryMap baseParam: Map<String, String> = baseReqParam()): LiveData<ApiResponse<RequestTypeData<CheckSmsResData>>>
}
