/*
 * Device and app details, read through the application instance on demand. Every property is a
 * getter evaluated on each access, with nothing cached. The phone identifiers check
 * READ_PHONE_STATE first and return a fixed string when it is not granted. The version getter
 * swallows lookup errors and returns an empty string.
 */
package com.zaltetia.vipcard.core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import android.webkit.WebView
import com.zaltetia.vipcard.application.VipCardApplication

object DeviceUtils {

    /**
     * The getter ignores the backing field and builds a new WebView on every read to get its
     * default user agent, so assigning this property has no effect on reads.
     */
    var webUserAgent: String? = null
        get() {
            return WebView(VipCardApplication.instance()).settings.userAgentString
        }

    val imei: String?
        get() {
            if (ActivityCompat.checkSelfPermission(
                            VipCardApplication.instance(),
                            Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                return "00000000000000"
            } else {
                // deviceId and subscriberId can themselves be null, hence the nullable types.
                return (VipCardApplication.instance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            }
        }

    val imsi: String?
        get() {
            if (ActivityCompat.checkSelfPermission(
                            VipCardApplication.instance(),
                            Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                return "00000000000000"
            } else {
                return (VipCardApplication.instance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId
            }
        }

    val timeStamp: String
        get() = java.lang.Long.toString(System.currentTimeMillis())

    val androidID: String
        get() {
            return Settings.Secure.getString(
                    VipCardApplication.instance().contentResolver,
                    Settings.Secure.ANDROID_ID
            )
        }


    val version: String
        get() {
            var version = ""
            try {
                version = VipCardApplication.instance().packageManager
                        .getPackageInfo(VipCardApplication.instance().packageName, 0).versionName
            } catch (e: Exception) {
                // falls back to an empty version
            }

            return version
        }

    val density: Float
        get() {
            val resources = VipCardApplication.instance().resources
            // Scale from dp to pixels, for example 2.0 means one dp is two pixels.
            return resources.displayMetrics.density
        }
}
