/*
 * Loads the complete school list as Gson-parsed JSON. A file in the app's files directory takes
 * priority over the copy bundled in assets, and both go through the same parser. Every failure
 * ends in a null list, with the stack trace printed, rather than an exception.
 */
package com.zaltetia.vipcard.biz.campus

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.io.readText

/**
 * CampusListReader
 * 读取所有的学校列表
 */
class CampusListReader(private val mContext: Context) {

    /**
     * Returns the list from whichever source is picked, or null if opening fails with an I/O
     * error.
     */
    fun getSchoolList():List<CampusItem>? {
        try {
            // Only existence is checked, so if the local file exists but holds empty or malformed
            // JSON, the result is null and the bundled asset is not tried.
            if (File(mContext.filesDir, CAMPUS_LIST_FILE).exists()) {
                return getAllSchoolList(FileInputStream(File(mContext.filesDir, CAMPUS_LIST_FILE)))
            }
            return getAllSchoolList(mContext.assets.open(SCHOOLLIST_FILE))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the whole stream as text in the platform default charset, then parses it as a list of
     * CampusItem.
     */
    private fun getAllSchoolList(inputStream: InputStream):List<CampusItem>? {
        var list:List<CampusItem>? = null
        try {
            val buffer = BufferedInputStream(inputStream) //把输入流加入缓存
            val json = InputStreamReader(buffer, Charset.defaultCharset()).readText()
            // Empty content returns null instead of handing an empty string to Gson.
            if (TextUtils.isEmpty(json)) {
                buffer.close()
                return null
            }
            // The TypeToken keeps the List element type, so entries come back as CampusItem
            // objects.
            list = Gson().fromJson<List<CampusItem>>(json, object : TypeToken<List<CampusItem>>(){}.type)
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // Closes the stream the caller opened, on success and on failure alike.
            inputStream.close()
        }
        return list
    }

    companion object {
        private const val FILE_NAME = "config"
        private const val SCHOOLLIST_FILE = "client_configfile"
        /**
         * Name of the file looked for in the app's files directory.
         */
        private const val CAMPUS_LIST_FILE = "campus_list_file"
    }
}
