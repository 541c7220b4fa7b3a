package com.zaltetia.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture album (MediaStore's images, the host's part): a few pictures that the run
 * writes, in two folders, newest first. Answers the image queries that pickers make, all pictures
 * or one folder's (selection "bucket_id = ?").
 */
public class DeviceAlbum extends ContentProvider {

	private static final String[][] PICTURES = {{"camera", "Camera", "#3c78c8"}, {"camera", "Camera", "#c84646"},
			{"screenshots", "Screenshots", "#46a050"}};

	private final List<String[]> rows = new ArrayList<String[]>();

	/** Writes the pictures and registers the album with the content resolver. */
	public static void fill() throws IOException {
		File dir = RuntimeEnvironment.getTempDirectory().create("album").toFile();
		DeviceAlbum album = Robolectric.setupContentProvider(DeviceAlbum.class, MediaStore.AUTHORITY);
		for (int i = 0; i < PICTURES.length; i++) {
			File file = new File(dir, "IMG_" + (i + 1) + ".jpg");
			Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.parseColor(PICTURES[i][2]));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			album.rows.add(new String[]{file.getAbsolutePath(), PICTURES[i][0], PICTURES[i][1]});
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] row : rows) {
			if (selectionArgs != null && selectionArgs.length > 0 && !selectionArgs[0].equals(row[1])) {
				continue;
			}
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? row[0]
						: MediaStore.Images.Media.BUCKET_ID.equals(columns[i]) ? row[1]
						: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(columns[i]) ? row[2] : null;
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
