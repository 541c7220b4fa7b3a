/*
 * Retrofit endpoint definition that fetches the system screen banner as observable LiveData
 * wrapped in the app's response types.
 */
package com.zaltetia.vipcard.biz.ads.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.ads.vo.BannerData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET

interface AdsService {

    /**
     * 获取系统广告栏
     */
    @GET("openapi/user/login?act=ScreenBannerGet")
    fun screenBannerGet(): LiveData<ApiResponse<RequestTypeData<BannerData>>>

}
