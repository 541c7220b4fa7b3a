/*
 * Routes the fine-location permission flow for BaseFragment2. One function either runs
 * locationRequest at once or asks for the permission. The other sorts the answer into granted,
 * denied or never-ask by request code.
 */
package com.zaltetia.vipcard

import permissions.dispatcher.PermissionUtils

private const val LOCATION_PERMISSION_REQUEST_CODE = 0

private val LOCATION_PERMISSIONS = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)

fun BaseFragment2.locationRequestWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.activity, *LOCATION_PERMISSIONS)) {
        locationRequest()
    } else {
        requestPermissions(LOCATION_PERMISSIONS,  LOCATION_PERMISSION_REQUEST_CODE)
    }
}

fun BaseFragment2.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        LOCATION_PERMISSION_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                locationRequest()
            } else {
                // After a refusal, a false rationale flag means the user chose not to be asked
                // again, so the settings dialog is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *LOCATION_PERMISSIONS)) {
                    onLocationPermissionNeverAsk()
                } else {
                    onLocationPermissionDenied()
                }
            }
        }
    }
}
