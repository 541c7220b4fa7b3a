package com.zaltetia.mobile.widget.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Routes a page's file input to the system picker started from the activity. The activity answers
 * in onActivityResult: request code 1 through getValueCallbacks (with getPhotoPath when the camera
 * took the picture), request code 2 through getValueCallback (older WebViews).
 */
public class FileUploadWebChromeClient extends WebChromeClient {
	public static final int REQUEST_CODE_LOLLIPOP = 1;
	public static final int REQUEST_CODE_ICE_CREAM = 2;

	private Activity activity;
	private ValueCallback<Uri[]> valueCallbacks;
	private ValueCallback<Uri> valueCallback;
	private String photoPath;

	public FileUploadWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openChooser(uploadMsg, null);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openChooser(uploadMsg, acceptType);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openChooser(uploadMsg, acceptType);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Kept until the picker returns; returning true makes the WebView wait for it.
		valueCallbacks = filePathCallback;
		photoPath = null;
		Intent chooser = Intent.createChooser(contentIntent("image/*"), "选择文件");

		// The camera is offered beside the picker when there is one and a file for the photo
		// can be made.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			try {
				File photoFile = createImageFile();
				photoPath = "file:" + photoFile.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePictureIntent });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		activity.startActivityForResult(chooser, REQUEST_CODE_LOLLIPOP);
		return true;
	}

	private void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		valueCallback = uploadMsg;
		// A null or empty accept type means any file.
		Intent intent = contentIntent(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_ICE_CREAM);
	}

	private Intent contentIntent(String type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		return intent;
	}

	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// createTempFile adds random characters, so two pictures in the same second get two files.
		return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
	}

	public ValueCallback<Uri[]> getValueCallbacks() {
		return valueCallbacks;
	}

	public ValueCallback<Uri> getValueCallback() {
		return valueCallback;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
