/*
 * Holds location request codes and a helper that opens this app's system settings page.
 */
package com.zaltetia.vipcard.biz.location

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class LocationService {
    companion object {
        /**
         * 检查和请求定位权限
         */
        val LOCATION_REQUEST_CHECK = 0x111
        val LOCATION_OPEN_CHECK = 0x112

        fun startAppSettingPage(activity: Activity) {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                // The result comes back to the activity's onActivityResult with
                // LOCATION_OPEN_CHECK as the request code.
                activity.startActivityForResult(intent, LOCATION_OPEN_CHECK)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
