/*
 * Wraps each WelfareService request in a NetworkBoundResource so callers receive a LiveData of
 * Resource instead of the raw ApiResponse. Every method builds a new anonymous resource whose
 * createCall forwards its arguments to the service, then returns that resource's asLiveData(). All
 * five methods share the one service instance held by the repository.
 */
package com.zaltetia.vipcard.biz.welfare.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.welfare.api.WelfareService
import com.zaltetia.vipcard.biz.welfare.vo.OwnWelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareDetailResData
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.WelfareResData
import com.zaltetia.vipcard.biz.welfare.vo.WelfareSearchResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

// 福利模块的数据请求的定义
class WelfareRepository {
    /**
     * Created once when the repository is constructed.
     */
    private var welfareService: WelfareService = newInterfaceService(WelfareService::class.java)

    fun searchWelfare(searchKey: String, page: Int): LiveData<Resource<WelfareSearchResData, Any>> {
        // A new anonymous resource is built on every call, so this repository keeps no per-request
        // state between calls.
        return object : NetworkBoundResource<WelfareSearchResData, Any>(AppExecutors) {

            /**
             * Only key and page are passed, so size falls back to the service default of 10 and
             * baseParam to baseReqParam(). For example, searchWelfare("tea", 2) asks for page 2
             * with size 10.
             */
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<WelfareSearchResData>>> = welfareService.searchWelfare(
                    searchKey, page)
        }.asLiveData()
    }

    fun loadWelfareList(page: Int): LiveData<Resource<WelfareResData, Any>> {
        return object : NetworkBoundResource<WelfareResData, Any>(AppExecutors) {

            override fun createCall(): LiveData<ApiResponse<RequestTypeData<WelfareResData>>> = welfareService.loadWelfareList(
                    page)

        }.asLiveData()
    }

    fun loadTaskWelfareList(page: Int): LiveData<Resource<TaskWelfareResData, Any>> {
        return object : NetworkBoundResource<TaskWelfareResData, Any>(AppExecutors) {

            /**
             * The type argument is not passed, so this method only ever requests type 1 with size
             * 10.
             */
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<TaskWelfareResData>>> = welfareService.loadTaskWelfareList(
                    page)

        }.asLiveData()
    }

    fun loadTaskWelfareDetail(task_id: String): LiveData<Resource<TaskWelfareDetailResData, Any>> {
        return object : NetworkBoundResource<TaskWelfareDetailResData, Any>(AppExecutors) {

            override fun createCall(): LiveData<ApiResponse<RequestTypeData<TaskWelfareDetailResData>>> = welfareService.loadTaskWelfareDetail(
                    task_id)

        }.asLiveData()
    }

    fun loadBillDetail(page: Int): LiveData<Resource<OwnWelfareResData, Any>> {
        return object : NetworkBoundResource<OwnWelfareResData, Any>(AppExecutors) {

            /**
             * This endpoint takes no size, so only page and the base parameters are sent.
             */
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<OwnWelfareResData>>> = welfareService.loadBillDetail(
                    page)

        }.asLiveData()
    }


}
