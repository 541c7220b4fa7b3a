/*
 * Keeps one pending image save for a WebViewFragment through a weak reference, so the request
 * never holds the fragment in memory; proceed asks for storage permission again, cancel shows the
 * denial toast and grant saves the image.
 */
package com.zaltetia.vipcard.base

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class ImageSavePermissionRequest(target: WebViewFragment, imagepath: String) : GrantableRequest {
    private val weakTarget: WeakReference<WebViewFragment> = WeakReference(target)
    private val imagepath: String = imagepath

    override fun proceed() {
        weakTarget.get()?.requestPermissions(STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST_CODE)
    }

    override fun cancel() {
        weakTarget.get()?.showDeniedForStorage()
    }

    override fun grant() {
        weakTarget.get()?.saveImageToAlbum(imagepath)
    }
}
