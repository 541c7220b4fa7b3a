package com.zaltetia.vipcard.biz.user.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.biz.user.vo.VipCardInfoResData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 获取app数据的服务入口
 */
interface AppDataService {

    /**
     * 获取会员卡信息
     */
    @GET("Withdraw/hkinfo")
    fun loadCardInfo(@QueryMap baseParam: Map<String, String> = baseReqParam()): LiveData<ApiResponse<RequestTypeData<VipCardInfoResData>>>
}
