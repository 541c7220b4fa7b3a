/*
 * Shows one picture full screen and, on long press, offers to save it to the device gallery. The
 * "imagePath" extra is treated as a network URI when it starts with "http" and as a local file
 * otherwise, both for display and for saving. Saving fetches the decoded bitmap through the Fresco
 * pipeline and inserts it with MediaStore. It then looks up the file path of the new row, updates
 * that row's date, type, orientation and path, and reports the path in a toast.
 */
package com.zaltetia.mobile.ui.bbs.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drawee.zoomable.ZoomableDraweeView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "scan_pic_layout")
public class ShowPictureActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewById(resName = "image")
	protected ZoomableDraweeView imageView;
	protected String imagePath;

	@AfterViews
	protected void initView() {
		// Read once the views are bound; when the extra is empty, showPic sets nothing on the
		// view.
		imagePath = getIntent().getStringExtra("imagePath");
		showPic();
		setupLongClickSave();
	}
	
	protected void showPic() {
		if(!TextUtils.isEmpty(imagePath)) {
			// Tapping retries a failed load; FIT_CENTER scales the whole picture to fit, and a
			// progress bar shows while loading.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
			.setUri(imagePath.startsWith("http") ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath)))
			.setTapToRetryEnabled(true)
			.build();

			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
			.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
			.setProgressBarImage(new ProgressBarDrawable())
			.build();

			imageView.setController(controller);
			imageView.setHierarchy(hierarchy);
		}
	}
	
	private void setupLongClickSave() {
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The dialog's confirm button starts the fetch; the cancel button is given no
				// listener.
				alert(null, getString(R.string.save_pic), getString(R.string.result_ok), 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgressDialog("");
								ImageRequest imageRequest = ImageRequestBuilder
										.newBuilderWithSource(imagePath.startsWith("http") ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath)))
										.build();

								// The result is delivered through the UI-thread executor passed to
								// subscribe, so the dialog and toast calls in the callbacks run on
								// the main thread.
								DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getApplicationContext());
								// The raw cast lets a subscriber typed for bitmaps subscribe to
								// the pipeline's image source.
								dataSource.subscribe((DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
									@Override
									public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
										// Intermediate results are ignored; only the finished one
										// is saved.
										if (!dataSource.isFinished()) {
											return;
										}

										CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
										if (imageReference != null) {
											// The clone is a second reference to the same bitmap.
											// The finally block closes both references and
											// dismisses the dialog whether or not the save
											// succeeds.
											CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
											try {
												CloseableBitmap closeableImage = closeableReference.get();
												Bitmap bitmap = closeableImage.getUnderlyingBitmap();
												// A recycled bitmap cannot be written out, so it is
												// skipped.
												if (bitmap != null && !bitmap.isRecycled()) {
													doSave(bitmap);
												}
											} finally {
												dismissProgressDialog();
												imageReference.close();
												closeableReference.close();
											}
										}
									}

									@Override
									public void onFailureImpl(DataSource dataSource) {
										dismissProgressDialog();
										toast("图片下载失败", Toast.LENGTH_LONG);
									}
								}, UiThreadImmediateExecutorService.getInstance());
							}
						}, getString(R.string.cancel_sel), null, true);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	protected void doSave(final Bitmap bm) {
	    if(bm != null) {
	        saveBitmapToGallery(this, bm);
	    }
	}
	
	private boolean saveBitmapToGallery(Context ctx , Bitmap bm) {
	    boolean saved = false;
	    // insertImage writes the bitmap with an empty title and description and returns the new
	    // row's content URI as text, or null on failure; with null nothing is toasted and false is
	    // returned.
	    String contentUrl = MediaStore.Images.Media.insertImage(ctx.getContentResolver() , bm , "" , "");  //保存图片进入系统相册
	    if(contentUrl != null) {
	        // The content URI is turned into a file path through its "_data" column, and the row
	        // created by insertImage is then updated with the remaining details.
	        String filePath = queryDataPath(ShowPictureActivity.this, Uri.parse(contentUrl));  //获取绝对路径
	        // A null path, which comes back when the query does not find exactly one row, skips
	        // the update and the toast.
	        if(filePath != null) {
	            ContentResolver contentResolver = ctx.getContentResolver();
	            // Overwrites the new row's date taken with now, its type with JPEG, its
	            // orientation with 0 and its path with the one just read.
	            ContentValues values = new ContentValues(4);
	            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
	            values.put("mime_type", "image/jpeg");
	            values.put("orientation", Integer.valueOf(0));
	            values.put("_data", filePath);
	            contentResolver.update(Uri.parse(contentUrl), values, null, null);
	            
	            toast("图片已保存至" + filePath, Toast.LENGTH_LONG);
	            
	            saved = true;
	        }
	    }
	    return saved;
	}

	/**
	 * Returns the "_data" column only when the query yields exactly one row, and null otherwise. A
	 * null cursor raises IllegalArgumentException, and a non-null cursor is always closed.
	 */
	private String queryDataPath(Context ctx, Uri loadUri) {
	    String result = null;
	    if (loadUri != null) {
	        ContentResolver cr = ctx.getContentResolver();
	        Cursor cursor = cr.query(loadUri, null, null, null, null);
	        if (cursor == null) {
	            throw new IllegalArgumentException("Query on " + loadUri + " returns null result.");
	        }
	        try {
	            if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
	                int columnIndex = cursor.getColumnIndexOrThrow("_data");
	                result = cursor.getString(columnIndex);
	            }
	        } finally{
	            cursor.close();
	        }
	    }
	    return result;
	}
	
	@Override
	public void onClick(View v) {
		// Only the left navigation button is handled, by finishing.
		switch(v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		}
	}
}
