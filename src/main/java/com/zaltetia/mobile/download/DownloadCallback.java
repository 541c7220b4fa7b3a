package com.zaltetia.mobile.download;

/**
 * Progress of an ApkDownloadTask, called on the UI thread.
 */
public interface DownloadCallback {

	/** Before the download starts. */
	void onDownloadPreare();

	/** Percent done, 0 to 100. */
	void onChangeProgress(int progress);

	/** At the end; apkFilePath is the saved file, or null when the download failed. */
	void onCompleted(boolean result, String apkFilePath);

	/** Asked while downloading; true stops the download. */
	boolean onCancel();
}
