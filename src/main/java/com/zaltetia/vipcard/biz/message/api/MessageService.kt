/*
 * Declares the Retrofit GET endpoints for notices: a paged list and a count. Each returns LiveData
 * wrapping ApiResponse and RequestTypeData, so the call adapter, not the caller, runs the request.
 */
package com.zaltetia.vipcard.biz.message.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.biz.message.MessageCountResData
import com.zaltetia.vipcard.biz.message.MessageResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MessageService {
    /**
     * 获取消息(系统通知，个人通知)
     * @param page 页码
     * @param size 每页大小
     */
    @GET("Notice/list")
    fun loadNoticeList(@Query("page") page: Int,
                       @Query("size") size: Int = 10,
                       @QueryMap baseParam: Map<String, String> = baseReqParam()): LiveData<ApiResponse<RequestTypeData<MessageResData>>>

    /**
     * 获取消息数量(系统通知，个人通知)
     */
    @GET("Notice/count")
    fun loadNoticeCount(@QueryMap baseParam: Map<String, String> = baseReqParam()): LiveData<ApiResponse<RequestTypeData<MessageCountResData>>>
}
