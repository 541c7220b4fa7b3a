package com.zaltetia.mobile.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.zaltetia.mobile.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk into SAVE_DIR on external storage. execute(url, fileName); the callback gets
 * the progress in percent and, at the end, whether the file was saved.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	private static final String TAG = "ApkDownloadTask";

	/** Below the external storage root; starts and ends with a slash. */
	public static final String SAVE_DIR = "/zaltetia/download/";

	private Context context;
	private DownloadCallback callback;
	private String apkFilePath;

	public ApkDownloadTask(Context context, DownloadCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onDownloadPreare();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		String fileName = params[1];
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SAVE_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File apkFile = new File(dir, fileName);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastProgress = -1;
			int count;
			while ((count = in.read(buffer)) != -1) {
				if (callback.onCancel()) {
					return false;
				}
				out.write(buffer, 0, count);
				done += count;
				if (total > 0) {
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						publishProgress(progress);
					}
				}
			}
			out.flush();
			apkFilePath = apkFile.getAbsolutePath();
			return true;
		} catch (IOException e) {
			AppLogger.e(TAG, "download failed: " + e.getMessage());
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onChangeProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onCompleted(result, result ? apkFilePath : null);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do with a stream that fails to close
			}
		}
	}
}
