/*
 * Turns the notice endpoints into LiveData of Resource for the UI. Each public method wraps one
 * MessageService call in an anonymous NetworkBoundResource on AppExecutors and overrides only
 * createCall. It then hands back asLiveData(), so what the UI observes depends on how that base
 * class drives createCall.
 */
package com.zaltetia.vipcard.biz.message.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.message.MessageCountResData
import com.zaltetia.vipcard.biz.message.MessageResData
import com.zaltetia.vipcard.biz.message.api.MessageService
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

/**
 * 消息列表数据加载类
 */
class MessageRepository {
    /**
     * Built once per repository instance by newInterfaceService; both loaders share it.
     */
    private var messageService: MessageService = newInterfaceService(MessageService::class.java)

    fun loadNoticeList(page: Int): LiveData<Resource<MessageResData, Any>> {
        return object : NetworkBoundResource<MessageResData, Any>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<MessageResData>>> {
                // Only page is passed, so size and the base parameters take the interface
                // defaults.
                return messageService.loadNoticeList(page)
            }
        }.asLiveData()
    }

    fun loadNoticeCount(): LiveData<Resource<MessageCountResData, Any>> {
        return object : NetworkBoundResource<MessageCountResData, Any>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<MessageCountResData>>> {
                return messageService.loadNoticeCount()
            }
        }.asLiveData()
    }


}
