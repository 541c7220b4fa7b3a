package com.flashexpress.express.user

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.zaltetia.vipcard.biz.user.vo.UserData

/**
 * 登录用户信息，以 JSON 存在 SharedPreferences 中。保存 null 即清除（退出登录）。
 */
class UserDataServiceFileImpl(context: Context) {

    private val mSharedPreferences: SharedPreferences = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)

    /**
     * 没有登录用户时为 null
     */
    val userInfo: UserData?
        get() {
            val json = mSharedPreferences.getString(USER_INFO_KEY, null)
            return if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, UserData::class.java)
        }

    fun saveUserInfo(userData: UserData?) {
        if (userData == null) {
            mSharedPreferences.edit().remove(USER_INFO_KEY).commit()
        } else {
            mSharedPreferences.edit().putString(USER_INFO_KEY, Gson().toJson(userData)).commit()
        }
    }

    companion object {
        private const val USER_FILE = "user_data"
        private const val USER_INFO_KEY = "user_info"
    }
}
