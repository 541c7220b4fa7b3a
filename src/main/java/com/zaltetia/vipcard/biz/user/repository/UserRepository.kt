/*
 * Wraps three account requests (login, re-login by tid and registration) so callers observe
 * LiveData of Resource typed with UserData and ErrorLoginData. One UserService proxy, created at
 * construction against the URL from NetworkService.readOriginUrl(), is shared by all three
 * methods. Each method builds a new anonymous NetworkBoundResource on every call, and its
 * createCall only forwards the captured arguments to the matching service method.
 */
package com.zaltetia.vipcard.biz.user.repository

import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.base.Repository
import com.zaltetia.vipcard.biz.user.api.UserService
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.core.ApiResponse
import com.zaltetia.vipcard.core.executor.AppExecutors
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.net.newInterfaceService
import com.zaltetia.vipcard.core.repository.NetworkBoundResource
import com.zaltetia.vipcard.core.repository.RequestTypeData
import com.zaltetia.vipcard.core.vo.Resource

class UserRepository(): Repository() {

    /**
     * readOriginUrl() runs once, when the repository is constructed, and every request from this
     * instance reuses the resulting proxy.
     */
    private var userService: UserService = newInterfaceService(UserService::class.java, NetworkService.readOriginUrl())

    fun login(userMobile: String, mobileSmsCode: String): LiveData<Resource<UserData, ErrorLoginData>> {
        return object : NetworkBoundResource<UserData, ErrorLoginData>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<UserData>>> {
                return userService.login(userMobile, mobileSmsCode)
            }
        }.asLiveData()
    }

    fun reLogin(tid: String): LiveData<Resource<UserData, ErrorLoginData>> {
        return object : NetworkBoundResource<UserData, ErrorLoginData>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<UserData>>> {
                return userService.reLogin(tid)
            }
        }.asLiveData()
    }

    /**
     * The four strings are forwarded unchanged and in this order to UserService.regist; sign is
     * taken as given, not computed here.
     */
    fun regist(userMobile: String,
               mobileSmsCode: String,
               schoolid: String,
               sign: String): LiveData<Resource<UserData, ErrorLoginData>> {
        return object : NetworkBoundResource<UserData, ErrorLoginData>(AppExecutors) {
            override fun createCall(): LiveData<ApiResponse<RequestTypeData<UserData>>> {
                return userService.regist(userMobile, mobileSmsCode, schoolid, sign)
            }
        }.asLiveData()
    }

}
