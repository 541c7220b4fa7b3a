package com.zaltetia.vipcard.util

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

object QueryBundleParser {

    /**
     * 把编码过的查询串（如 "type=page&path=taskdetail"）解码成 Bundle，每个参数一个字符串。
     * 查询串为空时返回 null。
     */
    fun serialBundle(encodedQuery: String?): Bundle? {
        if (TextUtils.isEmpty(encodedQuery)) {
            return null
        }
        val bundle = Bundle()
        for (pair in encodedQuery!!.split("&")) {
            if (pair.isEmpty()) {
                continue
            }
            val index = pair.indexOf('=')
            val name = if (index < 0) pair else pair.substring(0, index)
            val value = if (index < 0) "" else pair.substring(index + 1)
            bundle.putString(Uri.decode(name), Uri.decode(value))
        }
        return bundle
    }
}
