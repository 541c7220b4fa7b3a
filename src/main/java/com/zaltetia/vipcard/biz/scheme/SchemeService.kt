/*
 * Contract for routing deep links and parameter bundles to app actions, with the app's own scheme
 * constants.
 */
package com.zaltetia.vipcard.biz.scheme

import android.net.Uri
import android.os.Bundle

interface SchemeService {
    companion object {
        val SCHEME = "exampleapp"
        val HOST = "app.example"
        var PREFIX: String = ""
            private set

        init {
            PREFIX = "${SCHEME}://${HOST}/"
        }
    }

    fun process(uri: Uri): Int

    /**
     * type=broadcast/page/pop/html/upgrade
     * html: url=webview url
     * page: path=page path
     */
    fun process(bundle: Bundle): Int
}
