/*
 * Builds the banner repository on the shared Retrofit service factory. Each screenBannerGet call
 * creates a new NetworkBoundResource whose only customization is the network call, and callers
 * observe its asLiveData result as a Resource.
 */
package com.zaltetia.vipcard.biz.ads.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.ads.api.AdsService
import com.zaltetia.vipcard.biz.ads.vo.BannerData
import com.zaltetia.vipcard.biz.base.Repository
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

class AdsRepository : Repository() {

    /**
     * Created once per repository instance from the Retrofit factory, against the base URL
     * returned by readOriginUrl.
     */
    private var adsService: AdsService = newInterfaceService(AdsService::class.java, NetworkService.readOriginUrl())

    /**
     * 广告预览
     */
    fun screenBannerGet() : LiveData<Resource<BannerData, Any>> {
        // A fresh anonymous resource is built per call, so each caller gets its own LiveData and
        // request.
        return object : NetworkBoundResource<BannerData, Any>(AppExecutors) {

            /**
             * Only the network call is overridden; the returned LiveData is passed straight
             * through from the Retrofit interface.
             */
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<BannerData>>> {
                return adsService.screenBannerGet()
            }
        }.asLiveData()
    }
}
