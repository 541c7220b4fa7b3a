/*
 * Declares a Retrofit GET endpoint that returns nearby schools for a coordinate pair, wrapped in
 * LiveData.
 */
package com.zaltetia.vipcard.biz.location.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.location.vo.CampusData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Func:定位服务
 */
interface CampusQueryService {

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    @GET("openapi/user/util?act=NearbySchool")
    fun queryNearbySchool(@Query("x") x: Double,
                          @Query("y") y: Double
    ): LiveData<ApiResponse<RequestTypeData<List<CampusData>>>>

}
