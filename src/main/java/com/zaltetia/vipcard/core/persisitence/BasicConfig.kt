/*
 * Supplies a client id and a client_sd value that are built once from device data and then kept in
 * a private shared-preferences file. Each getter reads its key, and when the entry is null or
 * empty it builds a value from DeviceUtils, stores it through putString and returns it, so later
 * reads return the same string. The companion's single instance opens the preferences in init
 * through VipCardApplication.instance(), so the application must be available before first use.
 */
package com.zaltetia.vipcard.core.persisitence

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.zaltetia.vipcard.application.VipCardApplication
import com.zaltetia.vipcard.core.utils.DeviceUtils

class BasicConfig {
    private val BASIC_CONFIG_NAME = "basic_config"
    private var mSharedPreference: SharedPreferences?
    private val CLIENT_ID = "client_id"
    private val CLIENT_SD = "client_sd"

    val clientId: String
        get() {
            var value = mSharedPreference!!.getString(CLIENT_ID, null)
            if (TextUtils.isEmpty(value)) {
                // IMEI and IMSI are each replaced by a timestamp when empty or when they parse to
                // zero; a value that does not parse as a number is kept as it is.
                var imeiStr = DeviceUtils.imei
                if (TextUtils.isEmpty(imeiStr)) {
                    imeiStr = DeviceUtils.timeStamp
                } else {
                    try {
                        val imeiValue = java.lang.Long.parseLong(imeiStr)
                        if (imeiValue == 0L) {
                            imeiStr = DeviceUtils.timeStamp
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }

                var imsiStr = DeviceUtils.imsi
                if (TextUtils.isEmpty(imsiStr)) {
                    imsiStr = DeviceUtils.timeStamp
                } else {
                    try {
                        val imsiValue = java.lang.Long.parseLong(imsiStr)
                        if (imsiValue == 0L) {
                            imsiStr = DeviceUtils.timeStamp
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
                // For example IMEI "123" and IMSI "456" give "123456"; storing it keeps the id
                // fixed on later reads.
                value = imeiStr + imsiStr
                putString(CLIENT_ID, value)
            }
            return value
        }

    val clientSd: String
        get() {
            var clientSd = mSharedPreference!!.getString(CLIENT_SD, null)
            if (TextUtils.isEmpty(clientSd)) {
                clientSd = DeviceUtils.timeStamp
                putString(CLIENT_SD, clientSd)
            }
            return clientSd
        }


    init {
        mSharedPreference = VipCardApplication.instance().getSharedPreferences(BASIC_CONFIG_NAME, Context.MODE_PRIVATE)
    }

    private fun putString(key: String, value: String?) {
        var editor = mSharedPreference!!.edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun getString(key: String): String? {
        return mSharedPreference!!.getString(key, null)
    }


    companion object {
        val instance = BasicConfig()


        val SESSION_ID = "sessionid"
        val TID = "tid"
    }

}
