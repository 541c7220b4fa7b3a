/*
 * Saves a network image into the device photo album. saveBitmap shows a progress dialog on the
 * given activity and asks Fresco's image pipeline for the decoded image. When the final result
 * arrives on the UI thread, it writes the bitmap through doSave, reports the outcome by toast and
 * dismisses the dialog. doSave inserts the bitmap with MediaStore, looks up the file path of the
 * new entry with a content query, and adds a second media row that carries that path.
 */
package com.zaltetia.mobile.h5;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.mobile.ui.base.BaseActivity;

public class ImageDownloader {
    private Context mContext;

    public ImageDownloader(Context context) {
        this.mContext = context;
    }

    /**
     * The activity may be null; then no dialog or success toast is shown, but the download still
     * runs and a failure toast still goes through the stored context.
     */
    protected void saveBitmap(final BaseActivity activity, String url) {
        if (activity != null) {
            activity.showProgressDialog("");
        }

        Uri uri = Uri.parse(url);

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(request, mContext);

        // The subscriber is written against CloseableBitmap and cast through the raw
        // DataSubscriber type so that it can subscribe to the CloseableImage data source.
        DataSubscriber<CloseableReference<CloseableImage>> subscriber =
                (DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
                    @Override
                    public void onNewResultImpl(
                            DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                        // Only the finished result is handled; intermediate results from
                        // progressive images are ignored.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                        if (imageReference != null) {
                            // The clone holds its own reference to the bitmap while it is saved.
                            // The finally block closes both the clone and the data source's
                            // reference.
                            CloseableReference<CloseableBitmap>
                                    closeableReference = imageReference.clone();
                            try {
                                CloseableBitmap closeableBitmap = closeableReference.get();
                                Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                // Because of short-circuiting, doSave is reached only with a
                                // non-null bitmap that has not been recycled.
                                boolean saved = bitmap != null && !bitmap.isRecycled() && doSave(bitmap);
                                if (activity != null && !activity.isFinishing()) {
                                    activity.toast(saved ? "图片保存成功" : "图片保存失败", Toast.LENGTH_LONG);
                                }
                            } finally {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.dismissProgressDialog();
                                }
                                imageReference.close();
                                closeableReference.close();
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                        Toast.makeText(mContext, "图片下载失败", Toast.LENGTH_LONG).show();
                    }
                };
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, which the dialog
        // and toast calls need.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    protected boolean doSave(Bitmap bitmap) {
        return bitmap != null && addBitmapToAlbum(mContext, bitmap);
    }

    /**
     * 加到相册
     *
     * @param aContext 上下文
     * @param aBitmap 要保存的图片
     * @return 是否已写入相册
     */
    private boolean addBitmapToAlbum(Context aContext, Bitmap aBitmap) {
        // insertImage returns the new content URI as a string, or null when the insert fails; null
        // makes this method return false.
        String tImageUrl = MediaStore.Images.Media.insertImage(aContext.getContentResolver(), aBitmap, "", "");
        if (tImageUrl != null) {
            String tImagePath = getFilePathByContentResolver(mContext, Uri.parse(tImageUrl));

            if (tImagePath != null) {
                ContentResolver cr = mContext.getContentResolver();
                // The second insert adds a row with the resolved file path, the current time as
                // the taken time and orientation 0. Its result is not checked, so true depends
                // only on the first insert and the path lookup.
                ContentValues values = new ContentValues(4);

                long time = System.currentTimeMillis();
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATA, tImagePath);
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                return true;
            }
        }
        return false;
    }

    private String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        // A null cursor is turned into an IllegalArgumentException, which propagates out of doSave
        // into the subscriber.
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            // A path is returned only when the query yields exactly one row. Zero or several rows
            // give null, and addBitmapToAlbum then returns false.
            if ((c.getCount() == 1) && c.moveToFirst()) {
                filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }
}
