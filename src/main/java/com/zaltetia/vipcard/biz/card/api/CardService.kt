/*
 * Declares a Retrofit GET endpoint that takes an account and a password as query parameters, plus
 * shared base parameters, and returns the response as LiveData.
 */
package com.zaltetia.vipcard.biz.card.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Func: 会员卡（公共）
 */
interface CardService {

    /**
     * baseParam defaults to baseReqParam(), which is evaluated again on each call that omits it.
     */
    @GET("/openapi/hbcard/index?act=OpenCard")
    fun openCard(@Query("account") account: String,
                 @Query("pwd") pwd: String,
                 @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<Any>>>

}
