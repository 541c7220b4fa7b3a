/*
 * Shows one image, local or remote, in a zoomable Fresco view and can save a bitmap into the
 * device gallery. initView reads the "imagePath" extra, showPic builds the controller and
 * hierarchy, and bindLongClick attaches SaveImageLongClickListener. doSave passes a non-null
 * bitmap to saveBitmapToGallery. That method inserts the bitmap into MediaStore, resolves the new
 * row's file path with queryFilePath and rewrites the row's metadata.
 */
package com.zaltetia.mobile.ui.topic.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drawee.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is bound by resource name; ShowPictureActivity_ sets it in onCreate.
 */
@EActivity(resName = "scan_pic_layout")
public class ShowPictureActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "image")
	protected ZoomableDraweeView imageView;
    
    protected String imagePath;

    /**
     * Runs only after imageView has been bound, so showPic and bindLongClick can use it.
     */
    @AfterViews
    protected void initView() {
        imagePath = getIntent().getStringExtra("imagePath");
        showPic();
        bindLongClick();
    }

    protected void showPic() {
        // If the path is null or empty, the view is left without a controller.
        if (!TextUtils.isEmpty(imagePath)) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

            // A path starting with "http", which also covers "https", is parsed as a URI; anything
            // else is taken as a file path, so "/sdcard/a.jpg" becomes a file URI.
            builder.setUri(imagePath.startsWith("http") ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath)));
            builder.setTapToRetryEnabled(true);
            AbstractDraweeController controller = builder.build();

            Resources res = getResources();
            GenericDraweeHierarchyBuilder hbuilder = new GenericDraweeHierarchyBuilder(res);
            // FIT_CENTER scales the whole image to fit inside the view; the progress bar shows
            // while it loads.
            hbuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hbuilder.setProgressBarImage(new ProgressBarDrawable());
            GenericDraweeHierarchy hierarchy = hbuilder.build();
            
            imageView.setController(controller);
            imageView.setHierarchy(hierarchy);
        }

    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		default:
			break;		
		}
	}

    // 长按保存图片
    private void bindLongClick() {
    	imageView.setOnLongClickListener(new SaveImageLongClickListener(this));
    }

    /**
     * Does nothing for a null bitmap.
     */
    protected void doSave(Bitmap bitmap) {
        if (bitmap != null) {
            saveBitmapToGallery(this, bitmap);
        }
    }

    /**
     * insertImage returns a content URI string or null. The file path behind it is then looked up
     * and that row is updated with DATE_TAKEN, a jpeg MIME type and orientation 0. Returns
     * false when either lookup yields null.
     */
    private boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        String saveUrl = MediaStore.Images.Media.insertImage(context
                .getContentResolver(), bitmap, "", "");
        if (saveUrl != null) {
            String path = queryFilePath(this, Uri.parse(saveUrl));
            if (path != null) {
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues cv = new ContentValues(4);
                final long dateTaken = System.currentTimeMillis();
                cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
                cv.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                cv.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                // DATA is written back with the path just read from the same row.
                cv.put(MediaStore.Images.ImageColumns.DATA, path);
                resolver.update(Uri.parse(saveUrl), cv, null, null);
                toast("图片已保存至" + path, Toast.LENGTH_LONG);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null uri, or when the query does not yield exactly one row. A null cursor
     * throws IllegalArgumentException, which saveBitmapToGallery does not catch.
     */
    private String queryFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null,
                null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri
                    + " returns null result.");
        }
        String src = null;
        try {
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return null;
            }
            src = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        } finally {
            // Closing in finally also covers the early return for a row count other than one.
            cursor.close();
        }
        return src;
    }

}
