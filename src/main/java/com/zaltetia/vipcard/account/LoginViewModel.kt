/*
 * ViewModel behind the login and registration screens, passing calls through to repositories it
 * creates itself. Each method returns the repository's LiveData directly, so every call gives a
 * new stream that the caller must observe. Registration works differently: setting a RegistParam
 * on signLiveData makes registLiveData switch to a fresh regist call.
 */
package com.zaltetia.vipcard.account

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.vipcard.biz.ads.repository.AdsRepository
import com.zaltetia.vipcard.biz.ads.vo.BannerData
import com.zaltetia.vipcard.biz.sms.repository.SmsRepository
import com.zaltetia.vipcard.biz.sms.vo.CheckSmsResData
import com.zaltetia.vipcard.biz.user.repository.UserRepository
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.core.vo.Resource

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val userRepository = UserRepository()
    private val smsRepository = SmsRepository()
    private val adsRepository = AdsRepository()

    fun login(loginMobile: String, smsCode: String): LiveData<Resource<UserData, ErrorLoginData>> {
        return userRepository.login(loginMobile, smsCode)
    }

    fun reLogin(): LiveData<Resource<UserData, ErrorLoginData>> {
        // Reads the stored user info; if none is saved or it has no tid, an empty string is passed
        // on to reLogin.
        val userData = UserDataServiceFileImpl(getApplication()).userInfo
        val tid = userData?.tid ?: ""
        return userRepository.reLogin(tid)
    }

    fun sendSmsCode(loginMobile: String, type: Int): LiveData<Resource<Any, Any>> {
        return smsRepository.sendSmsCode(loginMobile, type)
    }

    fun validateSmsCode(loginMobile: String, smsCode: String): LiveData<Resource<CheckSmsResData, Any>> {
        return smsRepository.validateSmsCode(loginMobile, smsCode)
    }

    /**
     * Setting a value here is what triggers registration through registLiveData below.
     */
    val signLiveData = MutableLiveData<RegistParam>()

    /**
     * switchMap emits nothing until registLiveData is observed and signLiveData holds a value.
     * Each new RegistParam starts a new regist call and stops forwarding the previous one's
     * results.
     */
    val registLiveData = Transformations.switchMap(signLiveData) { registParam ->
        userRepository.regist(registParam.phonenumber, registParam.smscode, registParam.schoolid, registParam.sign)
    }


    fun getScreenBanner(): LiveData<Resource<BannerData, Any>> {
        return adsRepository.screenBannerGet()
    }


}
