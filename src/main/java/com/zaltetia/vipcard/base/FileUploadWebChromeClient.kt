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

/**
 * One of activity or fragment is set, depending on the constructor used, and that host launches
 * the picker.
 */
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
        openChooser(uploadMsg, null, RESULT_CODE_ICE_CREAM)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        openChooser(uploadMsg, acceptType, RESULT_CODE_ICE_CREAM)
    }

    /**
     * All three legacy overloads share request code 2, while onShowFileChooser uses 1, so the
     * result handler can tell which stored callback to answer.
     */
    final override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        openChooser(uploadMsg, acceptType, RESULT_CODE_ICE_CREAM)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        // Kept until the picker returns. The WebView waits on this callback because this method
        // returns true.
        valueCallbacks = filePathCallback
        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val hostActivity = activity ?: fragment?.activity
        if (takePictureIntent!!.resolveActivity(hostActivity?.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
                takePictureIntent.putExtra("PhotoPath", photoPath)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            // If the temp file could not be created, the capture intent is dropped rather than
            // sent without an output location.
            if (photoFile != null) {
                photoPath = "file:" + photoFile.absolutePath
                takePictureIntent.putExtra("output",Uri.fromFile(photoFile))
            } else {
                takePictureIntent = null
            }
        }
        val intentArray: Array<Intent>? = if (takePictureIntent != null) arrayOf(takePictureIntent) else null
        startChooser(REQUEST_CODE_LOLIPOP, intentArray)
        return true
    }

    private fun startChooser(requestCode: Int, initialIntents: Array<Intent>?) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startChooser(requestCode, i, initialIntents)
    }

    private fun startChooser(requestCode: Int, i: Intent, initialIntents: Array<Intent>?) {
        val chooser = Intent.createChooser(i, "选择文件")
        if (initialIntents != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        // The activity is preferred. The fragment launches only when no activity was given.
        activity?.let {
            it?:return
            it.startActivityForResult(chooser, requestCode)
        }?: let{fragment?.startActivityForResult(chooser, requestCode)}
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
        // createTempFile adds random characters after the prefix, so two captures in the same
        // second still get distinct files.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    private fun openChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, resultCode: Int) {
        this.valueCallback = valueCallback
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
        startChooser(resultCode, i, null)
    }

    companion object {
        private const val TAG = "FileUploadWebChromeClient"
        val REQUEST_CODE_LOLIPOP = 1
        val RESULT_CODE_ICE_CREAM = 2
    }

}
