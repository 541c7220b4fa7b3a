package com.zaltetia.vipcard.biz.user.api

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.baseReqParam
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.repository.RequestTypeData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * login and regist carry the SMS code in the request itself, plus baseReqParam().
 */
interface UserService {

    /**
     * 验证码校验后登陆，一起组合
     */
    @GET("openapi/user/login?act=NewDeviceLogin")
    fun login(@Query("phonenum") phonenum: String
              ,@Query("smscheckcode") smscheckcode: String
              , @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<UserData>>>

    /**
     * 注册
     */
    @GET("openapi/user/login?act=NewUserReg")
    fun regist(@Query("phonenum") phonenum: String
               ,@Query("smscheckcode") smscheckcode: String
               ,@Query("schoolid") schoolid: String
               ,@Query("sign") sign: String
               , @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<UserData>>>

    /**
     * 重登陆
     */
    @GET("openapi/user/login?act=DeviceRelogin")
    fun reLogin(@Query("tid") tid: String
                , @QueryMap baseParam: Map<String, String> = baseReqParam()
    ): LiveData<ApiResponse<RequestTypeData<UserData>>>
}
