package com.zaltetia.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltetia.mobile.framework.application.CampusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 大图压缩
 */
public class ImageCompressor {

	/** 长边超过它的图片缩小 */
	private static final int MAX_SIDE = 1280;

	/** 超过它的文件重新压缩 */
	private static final long MAX_LENGTH = 300 * 1024;

	/**
	 * 小图或不能解码的文件原样返回；否则按 2 的倍数缩小到长边不超过 1280，以 JPEG 80 写到缓存目录后返回新文件
	 */
	public static File compressLargeImageFile(File file) {
		if (file == null || !file.exists() || file.length() <= MAX_LENGTH) {
			return file;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return file;
		}
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			return file;
		}
		File out = new File(CampusApplication.getInstance().getCacheDir(), "compress_" + file.getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			return file;
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
