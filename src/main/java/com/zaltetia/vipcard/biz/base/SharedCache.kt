/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, keyed by
 * caller-chosen strings. The preferences are opened once when the object is first used, and all
 * reads and writes share that instance.
 */
package com.zaltetia.vipcard.biz.base

import android.app.Activity
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.zaltetia.vipcard.application.VipCardApplication

/**
 * 将对象以JSON形式缓存到SharedPreferences中
 */
object SharedCache {

    /**
     * Name of the preferences file; changing it leaves earlier cached entries behind in the old
     * file.
     */
    private val USER_FILE = "cache_file"
    val mSharedPreferences: SharedPreferences

    init {
        // Runs on first access, so the application instance must already exist by then.
        mSharedPreferences = VipCardApplication.instance().getSharedPreferences(USER_FILE, Activity.MODE_PRIVATE)!!
    }

    /**
     * 保存的数据可以为空
     */
    fun <T> saveObject(key: String, data: T): Boolean {
        // commit writes synchronously and returns whether the write succeeded; a null data value
        // is stored as the JSON text null.
        return mSharedPreferences.edit().putString(key, Gson().toJson(data)).commit()
    }

    private inline fun <reified T> loadObject(key: String): T? {
        // A missing key yields the empty default, which the check below turns into a null result.
        val json = mSharedPreferences.getString(key,"")
        if (!TextUtils.isEmpty(json)) {
            val gson = Gson()
            // Non-generic class lookup, so any generic arguments inside T are not kept when
            // parsing.
            return gson.fromJson(json, T::class.java)
        }
        return null
    }


}
