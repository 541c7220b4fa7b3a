package com.zaltetia.mobile.biz.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * file:// 取路径，content:// 从媒体库查 DATA 列，查不到时返回 null
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
