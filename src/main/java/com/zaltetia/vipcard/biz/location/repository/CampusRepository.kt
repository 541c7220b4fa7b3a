/*
 * Turns a nearby-school query into LiveData of Resource, with ErrorLoginData as the error type.
 * The service is created once per repository from NetworkService.readOriginUrl(). Each
 * loadCampusList call builds a new NetworkBoundResource whose createCall issues the query, so
 * every call makes its own request.
 */
package com.zaltetia.vipcard.biz.location.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.location.api.CampusQueryService
import com.zaltetia.vipcard.biz.location.vo.CampusData
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

/**
 * Func:学校数据仓库
 */
class CampusRepository {

    private var campusQueryService: CampusQueryService = newInterfaceService(CampusQueryService::class.java, NetworkService.readOriginUrl())

    fun loadCampusList(lng: Double, lat: Double): LiveData<Resource<List<CampusData>, ErrorLoginData>> {
        return object : NetworkBoundResource<List<CampusData>, ErrorLoginData>(AppExecutors) {

            override fun createCall(): LiveData<ApiResponse<RequestTypeData<List<CampusData>>>> {
                // lat is sent as query parameter x and lng as query parameter y.
                return campusQueryService.queryNearbySchool(lat, lng)
            }
        }.asLiveData()
    }

}
