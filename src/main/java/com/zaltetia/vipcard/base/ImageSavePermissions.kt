/*
 * Gates saving a page image behind the storage permission. When the permission is already held the
 * image is saved at once; otherwise an ImageSavePermissionRequest is parked in a file-level
 * variable and the system is asked. The fragment's permission callback then forwards here, which
 * grants the parked request or shows a denial toast, and clears it either way.
 */
package com.zaltetia.vipcard.base

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val STORAGE_PERMISSION_REQUEST_CODE = 3
internal val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Top-level, so it is shared by every fragment instance: a second request made before the first
 * result arrives replaces the first.
 */
private var pendingPermissionRequest: GrantableRequest? = null

internal fun WebViewFragment.saveImageToAlbumWithPermissionCheck(imagepath: String) {
    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        saveImageToAlbum(imagepath)
    } else {
        pendingPermissionRequest = ImageSavePermissionRequest(this, imagepath)
        requestPermissions(STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST_CODE)
    }
}

internal fun WebViewFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        STORAGE_PERMISSION_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingPermissionRequest?.grant()
            } else {
                // A denial without a rationale to show means the user picked never ask again, so
                // they are sent to the settings instead.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    showNeverAskForStorage()
                } else {
                    showDeniedForStorage()
                }
            }
            pendingPermissionRequest = null
        }
    }
}
