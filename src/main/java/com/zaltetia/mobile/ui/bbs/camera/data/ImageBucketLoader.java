package com.zaltetia.mobile.ui.bbs.camera.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, newest first.
 */
public class ImageBucketLoader {

	private static final String[] COLUMNS = {MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

	/**
	 * Fills albums with one item per picture folder, in the order of their newest picture.
	 */
	public static void getAlbumsPath(Context context, List<AlbumItem> albums) {
		Map<String, AlbumItem> map = new LinkedHashMap<String, AlbumItem>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				COLUMNS, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				AlbumItem item = map.get(bucketId);
				if (item == null) {
					item = new AlbumItem();
					item.bucketId = bucketId;
					item.name = cursor.getString(2);
					item.cover = cursor.getString(0);
					map.put(bucketId, item);
				}
				item.count++;
			}
		} finally {
			cursor.close();
		}
		albums.addAll(map.values());
	}

	/**
	 * Paths of the pictures in one folder; an empty bucketId gives the pictures of all folders.
	 */
	public static List<String> getPathListByBucketId(Context context, String bucketId) {
		List<String> paths = new ArrayList<String>();
		String selection = null;
		String[] args = null;
		if (!TextUtils.isEmpty(bucketId)) {
			selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
			args = new String[]{bucketId};
		}
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				COLUMNS, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return paths;
		}
		try {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return paths;
	}
}
