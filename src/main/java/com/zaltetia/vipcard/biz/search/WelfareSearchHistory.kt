/*
 * Persists welfare search history as one JSON array in a private SharedPreferences file, which
 * Gson reads and rewrites whole on every change. Adding an entry reads the stored list and writes
 * it back with the new item first.
 */
package com.zaltetia.vipcard.biz.search

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltetia.vipcard.application.VipCardApplication

class WelfareSearchHistory {
    companion object {
        private const val HISTORY_FILENAME = "welfare_history"
        private const val HISTORY_KEY = "history_key"

        /**
         * Returns a fresh object on each call, but all instances share the same preferences file
         * and key.
         */
        fun instance(): WelfareSearchHistory {
            return WelfareSearchHistory()
        }
    }

    private val mHistorySharedPreferences: SharedPreferences = VipCardApplication.instance().getSharedPreferences(HISTORY_FILENAME, Context.MODE_PRIVATE)

    fun saveHistoryList(historyItem: HistoryItem) {
        mHistorySharedPreferences.edit()
                .putString(HISTORY_KEY, Gson().toJson(mutableListOf<HistoryItem>().apply {
                    addAll(this@WelfareSearchHistory.readHistoryList())
                    // Newest entries go first; duplicates are kept and the list has no size limit.
                    add(0, historyItem)
                })).apply()
    }

    fun saveHistoryList(historyList: List<HistoryItem>) {
        mHistorySharedPreferences.edit().putString(HISTORY_KEY, Gson().toJson(historyList)).apply()
    }

    fun readHistoryList(): List<HistoryItem> {
        val historyJson = mHistorySharedPreferences.getString(HISTORY_KEY, "")
        // clearHistory stores an empty string, which lands here and yields an empty list.
        return if (TextUtils.isEmpty(historyJson)) {
            emptyList()
        } else {
            Gson().fromJson<List<HistoryItem>>(historyJson, object : TypeToken<List<HistoryItem>>() {}.type)
        }

    }

    fun clearHistory() {
        mHistorySharedPreferences.edit().putString(HISTORY_KEY, "").apply()
    }

    data class HistoryItem(val history: String)
}
