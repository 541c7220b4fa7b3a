package com.zaltetia.mobile.task;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zaltetia.mobile.log.AppLogger;

import java.io.File;

/**
 * Gets a task's apk through the system DownloadManager and opens the package installer for it.
 */
public class ApkInstaller {
	private static final String TAG = "ApkInstaller";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private Context context;
	private DownloadManager downloadManager;

	public ApkInstaller(Context context) {
		this.context = context;
		this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * Returns true when the apk was downloaded before and its installer is opened now; otherwise
	 * queues the download of app.androidAddr, hands its id to the monitor and returns false.
	 */
	public boolean installApp(AppModel app, MonitorTaskImp monitor) {
		String fileName = app.androidName + ".apk";
		File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
		if (apkFile.exists()) {
			install(Uri.fromFile(apkFile));
			return true;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.androidAddr));
		request.setTitle(app.appName);
		request.setMimeType(APK_MIME_TYPE);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		long id = downloadManager.enqueue(request);
		monitor.addDownloadingId(id);
		AppLogger.i(TAG, "enqueue download " + id + " for " + app.androidAddr);
		return false;
	}

	/**
	 * Opens the installer for a finished download; a download that failed is left alone.
	 */
	public void queryAndInstallApk(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
					install(Uri.parse(localUri));
				}
			}
		} finally {
			cursor.close();
		}
	}

	private void install(Uri apkUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apkUri, APK_MIME_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
