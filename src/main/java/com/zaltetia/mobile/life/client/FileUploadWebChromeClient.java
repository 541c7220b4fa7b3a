/*
 * Handles a WebView's file-upload request by launching the system chooser for openable content and
 * keeping the page's callback for later. Every openFileChooser overload funnels into openChooser,
 * which stores the callback and starts the chooser with FILE_CHOOSER_REQUEST_CODE through
 * whichever host was given to the constructor. The host's result handling can match that code and
 * fetch the callback with getValueCallback to deliver the chosen Uri.
 */
package com.zaltetia.mobile.life.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class FileUploadWebChromeClient extends WebChromeClient {
	/**
	 * Request code passed to startActivityForResult, so the host can tell the chooser's result
	 * from its other results.
	 */
	public final static int FILE_CHOOSER_REQUEST_CODE = 0x0111;

	private Activity activity;
	private Fragment fragment;

	/**
	 * Callback of the latest chooser request; each new request overwrites it.
	 */
	private ValueCallback<Uri> uploadMessage;

	public FileUploadWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	public FileUploadWebChromeClient(Fragment fragment) {
		this.fragment = fragment;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openChooser(uploadMsg, acceptType);

	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openChooser(uploadMsg, acceptType);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openChooser(uploadMsg, null);
	}

	private void openChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		uploadMessage = uploadMsg;
		Intent intentChooser = new Intent(Intent.ACTION_GET_CONTENT);
		intentChooser.addCategory(Intent.CATEGORY_OPENABLE);
		intentChooser.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		// The activity wins when set; the fragment is used only when the client was built with the
		// fragment constructor.
		if (activity != null) {
			activity.startActivityForResult(Intent.createChooser(intentChooser, ""), FILE_CHOOSER_REQUEST_CODE);
		} else {
			fragment.startActivityForResult(Intent.createChooser(intentChooser, ""), FILE_CHOOSER_REQUEST_CODE);
		}
	}

	public ValueCallback<Uri> getValueCallback() {
		return uploadMessage;
	}

}
