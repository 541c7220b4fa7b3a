package com.zaltetia.mobile.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Picks a new avatar and crops it square. The "extra_input" extra chooses the source: 275 the
 * album, 276 the camera. Confirming uploads the cropped picture and returns RESULT_OK with the
 * saved file in "new_icon_location"; cancelling returns RESULT_CANCELED.
 */
@EActivity(resName = "avatar_crop_image")
public class EditAvatarActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_ALBUM = 275;
	private static final int REQUEST_CAMERA = 276;
	/** Longest side, in pixels, a picked picture is decoded to. */
	private static final int MAX_IMAGE_SIZE = 1024;

	@ViewById(resName = "avatar_crop")
	protected CropImageView avatarCropView;
	@ViewById(resName = "operations_cancel")
	protected Button cancelButton;
	@ViewById(resName = "operations_confirm")
	protected Button confirmButton;
	@ViewById(resName = "operations_rotate")
	protected ImageView rotateButton;
	@ViewById(resName = "layoutid")
	protected View layoutContainer;

	private PostFileService postFileService;
	private File cameraFile;
	protected boolean sourceLaunched;
	protected Uri pickedUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so initActions sees the restored state.
		if (savedInstanceState != null) {
			sourceLaunched = savedInstanceState.getBoolean("sourceLaunched");
			pickedUri = savedInstanceState.getParcelable("pickedUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("sourceLaunched", sourceLaunched);
		outState.putParcelable("pickedUri", pickedUri);
	}

	@AfterViews
	protected void initActions() {
		postFileService = new PostFileService(getApplicationContext());
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);

		cameraFile = new File(getExternalCacheDir(), "avatar_camera.jpg");
		if (sourceLaunched) {
			Bitmap restored = pickedUri == null ? null : decodeImage(pickedUri);
			if (restored != null) {
				avatarCropView.setImageBitmap(restored);
			}
			return;
		}
		sourceLaunched = true;
		if (getIntent().getIntExtra("extra_input", REQUEST_ALBUM) == REQUEST_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) {
			return;
		}
		// Nothing picked or taken: the editor closes as cancelled.
		if (resultCode != Activity.RESULT_OK) {
			finish();
			return;
		}
		Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : (data == null ? null : data.getData());
		Bitmap bitmap = uri == null ? null : decodeImage(uri);
		if (bitmap == null) {
			toast(getString(R.string.avatar_image_unreadable), Toast.LENGTH_LONG);
			finish();
			return;
		}
		avatarCropView.setImageBitmap(bitmap);
		pickedUri = uri;
	}

	/**
	 * Reads the picture scaled down by a power of two so that its longest side is at most
	 * MAX_IMAGE_SIZE; null when it can't be read.
	 */
	private Bitmap decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.operations_cancel:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			case R.id.operations_rotate:
				avatarCropView.rotateImage(90);
				break;
			case R.id.operations_confirm:
				Bitmap cropped = avatarCropView.getCroppedImage();
				if (cropped == null) {
					return;
				}
				showProgressDialog("");
				postUserIcon(cropped, new File(getExternalCacheDir(), "avatar_icon.jpg").getAbsolutePath());
				break;
		}
	}

	/**
	 * Saves the cropped picture to iconFile and uploads it.
	 */
	@Background
	protected void postUserIcon(Object croppedImage, String iconFile) {
		File file = new File(iconFile);
		try {
			FileOutputStream out = new FileOutputStream(file);
			((Bitmap) croppedImage).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			showToast(R.string.avatar_save_failed);
			afterPostFinish(null, iconFile);
			return;
		}
		try {
			afterPostFinish(postFileService.postIcon(new FilePart("android.jpg", "image/jpeg", file)), iconFile);
		} catch (ServiceException e) {
			afterPostFinish(null, iconFile);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostFinish(UploadImageOrVideoRes res, String iconFile) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			Intent data = new Intent();
			data.putExtra("new_icon_location", iconFile);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}

	@UiThread
	protected void showToast(int id) {
		toast(getString(id), Toast.LENGTH_LONG);
	}
}
