/*
 * Exposes the card-info request as observable LiveData by wrapping one service call in an
 * anonymous NetworkBoundResource. The service proxy is built once per repository; each
 * loadCardInfo call creates a fresh resource whose createCall returns the service's LiveData, and
 * asLiveData hands observers the resulting Resource stream.
 */
package com.zaltetia.vipcard.biz.user.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.user.api.AppDataService
import com.zaltetia.vipcard.biz.user.vo.VipCardInfoResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

class AppRepository {
    /**
     * Built without an explicit URL argument, unlike UserRepository, which passes
     * NetworkService.readOriginUrl().
     */
    private val mAppDataService = newInterfaceService(AppDataService::class.java)

    fun loadCardInfo(): LiveData<Resource<VipCardInfoResData, Any>> {
        // The second type argument is Any, so this Resource declares no specific type for that
        // slot.
        return object : NetworkBoundResource<VipCardInfoResData, Any>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<VipCardInfoResData>>> {
                return mAppDataService.loadCardInfo()
            }
        }.asLiveData()
    }
}
