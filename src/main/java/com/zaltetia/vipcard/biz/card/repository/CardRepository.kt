/*
 * Wraps the card endpoint in a NetworkBoundResource so callers observe a Resource through
 * LiveData. The service is built once per repository instance from NetworkService.readOriginUrl().
 * Each openCard call creates a fresh resource that overrides only createCall.
 */
package com.zaltetia.vipcard.biz.card.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.card.api.CardService
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

/**
 * Func:会员卡仓库
 */
class CardRepository {


    private val mCardService: CardService = newInterfaceService(CardService::class.java, NetworkService.readOriginUrl())

    /**
     * Both the data type and the error type are Any, so callers receive untyped results.
     */
    fun openCard(account: String, pwd: String): LiveData<Resource<Any, Any>> =
            object : NetworkBoundResource<Any, Any>(AppExecutors) {
                override fun createCall(): LiveData<ApiResponse<RequestTypeData<Any>>> {
                    return mCardService.openCard(account, pwd)
                }
            }.asLiveData()

}
