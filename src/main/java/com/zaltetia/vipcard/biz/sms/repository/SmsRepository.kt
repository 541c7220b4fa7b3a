/*
 * Turns SmsService calls into Resource LiveData by wrapping each call in a new
 * NetworkBoundResource that runs on AppExecutors. Only createCall is overridden, and asLiveData
 * hands the observable result to the caller.
 */
package com.zaltetia.vipcard.biz.sms.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.sms.api.SmsService
import com.zaltetia.vipcard.biz.sms.vo.CheckSmsResData
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.vo.Resource

class SmsRepository {
    /**
     * Built once for each repository, so the origin URL is read when the repository is
     * constructed.
     */
    private var smsService: SmsService = newInterfaceService(SmsService::class.java, NetworkService.readOriginUrl())

    /**
     * 发验证码
     */
    fun sendSmsCode(phonenum: String, type: Int): LiveData<Resource<Any, Any>> {
        return object : NetworkBoundResource<Any, Any>(AppExecutors) {

            /**
             * Relies on the service's default imagecode and base parameters.
             */
            override fun createCall() = smsService.sendPhoneSMSReq(phonenum, type)
        }.asLiveData()
    }

    fun validateSmsCode(phonenum: String, smsCode: String): LiveData<Resource<CheckSmsResData, Any>> {
        return object : NetworkBoundResource<CheckSmsResData, Any>(AppExecutors) {

            /**
             * Uses the same defaults as sendSmsCode.
             */
            override fun createCall() = smsService.validateSmsCode(phonenum, smsCode)
        }.asLiveData()
    }
}
