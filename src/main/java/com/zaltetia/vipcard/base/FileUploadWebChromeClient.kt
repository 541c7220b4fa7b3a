/*
 * Lets web content in a WebView pick files through a system chooser, launched from either an
 * Activity or a support Fragment. The openFileChooser overloads keep a single-Uri callback and
 * open a content picker with REQUEST_CODE_ICE_CREAM. onShowFileChooser keeps a Uri-array callback
 * and opens an image picker with REQUEST_CODE_LOLLIPOP. When a camera app exists, it also offers
 * capture into a new file under the public Pictures directory. The callbacks and photoPath stay in
 * public fields after the chooser starts, and nothing in this class invokes them.
 */
package com.zaltetia.vipcard.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

open class FileUploadWebChromeClient : WebChromeClient {
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    var valueCallbacks: ValueCallback<Array<Uri>>? = null
    var valueCallback: ValueCallback<Uri>? = null
    var photoPath: String? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        openChooser(uploadMsg, null, REQUEST_CODE_ICE_CREAM)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        openChooser(uploadMsg, acceptType, REQUEST_CODE_ICE_CREAM)
    }

    final override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        openChooser(uploadMsg, acceptType, REQUEST_CODE_ICE_CREAM)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        valueCallbacks = filePathCallback
        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Only one of activity or fragment is set, depending on which constructor built this
        // client, so the package manager comes from whichever host exists.
        val hostActivity = activity ?: fragment?.activity
        if (takePictureIntent!!.resolveActivity(hostActivity?.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
                takePictureIntent.putExtra("PhotoPath", photoPath)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            // If the file could not be created, the camera entry is dropped and the chooser offers
            // only image pickers. Otherwise photoPath becomes "file:" plus the file's absolute
            // path.
            if (photoFile != null) {
                photoPath = "file:" + photoFile.absolutePath
                takePictureIntent.putExtra("output",Uri.fromFile(photoFile))
            } else {
                takePictureIntent = null
            }
        }
        val intentArray: Array<Intent>? = if (takePictureIntent != null) arrayOf(takePictureIntent) else null
        startChooser(REQUEST_CODE_LOLLIPOP, intentArray)
        // Returning true tells WebView this client has taken over the request.
        return true
    }

    private fun startChooser(requestCode: Int, initialIntents: Array<Intent>?) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startChooser(requestCode, intent, initialIntents)
    }

    private fun startChooser(requestCode: Int, intent: Intent, initialIntents: Array<Intent>?) {
        val chooser = Intent.createChooser(intent, "选择文件")
        if (initialIntents != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        // An Activity host launches the chooser directly. Otherwise the Fragment launches it, so
        // the result comes back through the fragment with the same request code.
        activity?.let {
            it?:return
            it.startActivityForResult(chooser, requestCode)
        }?: let{fragment?.startActivityForResult(chooser, requestCode)}
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name is only precise to the second, but createTempFile adds its own random part, so
        // two captures in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    private fun openChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, requestCode: Int) {
        this.valueCallback = valueCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // A null or empty accept type widens the picker to any MIME type.
        intent.type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
        startChooser(requestCode, intent, null)
    }

    companion object {
        private const val TAG = "FileUploadWebChromeClient"
        val REQUEST_CODE_LOLLIPOP = 1
        val REQUEST_CODE_ICE_CREAM = 2
    }

}
