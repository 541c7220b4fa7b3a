package com.zaltetia.vipcard.biz.welfare.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.biz.welfare.vo.OwnWelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareDetailResData
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.WelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.WelfareSearchResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

// 福利模块的接口定义
interface WelfareService {
    // 搜索福利列表
    @GET("Goods/search")
    fun searchWelfare(
            @Query("key") key: String,
            @Query("page") page: Int,
            @Query("size") size: Int = 10,
            @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<WelfareSearchResData>>>

    // 查询福利列表
    @GET("Goods/list")
    fun loadWelfareList(
            @Query("page") page: Int,
            @Query("size") size: Int = 10,
            @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<WelfareResData>>>

    // 查询任务列表
    @GET("Task/list")
    fun loadTaskWelfareList(
            @Query("page") page: Int,
            @Query("size") size: Int = 10,
            @Query("type") type: Int = 1,
            @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<TaskWelfareResData>>>

    // 查询任务详情
    @GET("Task/detail")
    fun loadTaskWelfareDetail(
            @Query("task_id") task_id: String,
            @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<TaskWelfareDetailResData>>>

    // 查询账单明细
    @GET("Withdraw/billDetail")
    fun loadBillDetail(
            @Query("page") page: Int,
            @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<OwnWelfareResData>>>
}
