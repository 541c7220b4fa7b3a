/*
 * Downloads an image by URL and stores it as a picture file, telling the user the progress and the
 * outcome. saveBitmap shows a progress dialog and asks Fresco's pipeline for the decoded image.
 * Once the final bitmap arrives, it passes it to doSave, which writes a timestamped file and asks
 * the media scanner to index it. A toast posted to the UI thread announces the result, and the
 * dialog is dismissed on both failure and success.
 */
package com.zaltetia.vipcard.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Fetches an image through Fresco and writes it as a JPEG into a "zaltetia" folder on external
 * storage.
 */
class ImageDownloader(private val mContext: Context) {

    fun saveBitmap(activity: Activity, url: String) {
        // No dialog is created for a finishing activity, so every later dismiss goes through ?.
        val dialog = if (!activity.isFinishing) activity.indeterminateProgressDialog("") else null
        // Setting FULL_FETCH as the lowest permitted level lets the pipeline go to the network
        // when the image is not cached.
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRequestPriority(Priority.HIGH)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build()

        val imagePipeline = Fresco.getImagePipeline()
        val imageDataSource = imagePipeline.fetchDecodedImage(imageRequest, activity)
        if (imageDataSource != null) {
            // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
            // so toasts are posted through runOnUiThread.
            imageDataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>?) {
                    dialog?.dismiss()
                    activity.runOnUiThread({
                        activity.toast("图片下载失败")
                    })
                }

                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // Intermediate results are skipped; only the finished data source's bitmap is
                    // saved.
                    if (!imageDataSource.isFinished) {
                        return
                    }
                    try {
                        // A null or recycled bitmap short-circuits to false without touching
                        // storage.
                        val saved = bitmap != null && !bitmap.isRecycled && doSave(bitmap)
                        // The toast reports whether a file was written.
                        activity.runOnUiThread({
                            activity.toast(if (saved) "图片保存成功" else "图片保存失败")
                        })
                    } finally {
                        // Runs even if saving throws, so the dialog is not left showing.
                        dialog?.dismiss()
                    }
                }

            }, CallerThreadExecutor.getInstance())
        }
    }

    fun doSave(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        // Saves with the Context given to the constructor, not the activity passed to saveBitmap.
        return saveBitmapToFile(mContext, bitmap)
    }

    private fun saveBitmapToFile(context: Context, bitmap: Bitmap): Boolean {
        val externalStorage = Environment.getExternalStorageDirectory()
        val savePath = externalStorage.absolutePath + File.separator + "zaltetia"
        val dir = File(savePath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val currentTime = System.currentTimeMillis()
        // The file is named by milliseconds since the epoch, for example 1500000000000.jpg.
        val fileName = "$currentTime.jpg"
        val file = File(dir, fileName)
        var saved = false
        var fos: FileOutputStream? = null
        try {
            // If the folder still does not exist, this throws FileNotFoundException, an
            // IOException caught below, and false is returned.
            fos = FileOutputStream(file)
            // Uses JPEG quality 80 out of 100, and compress's own result becomes the return value.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            val uri = Uri.fromFile(file)
            // The scan broadcast goes out once the stream has opened, whatever compress returned.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Flush and close happen only when the stream was opened.
            fos?.flush()
            fos?.close()
        }
        return saved
    }

}
