package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the lib_zxing QR scanner screen (not served on Maven Central). A phone here has no
 * camera: what the camera sees is the picture file that the system property zaltetia.camera
 * names, which the run gives. The screen decodes it with zxing core and closes with the scanner's
 * result extras: result_type 1 and the code's text in result_string, or result_type 2 when the
 * picture holds no code. With no picture it closes with RESULT_CANCELED, as when the user leaves.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String seen = System.getProperty("zaltetia.camera");
		Bitmap picture = seen == null ? null : BitmapFactory.decodeFile(seen);
		if (picture == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		Bundle result = new Bundle();
		try {
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
			result.putInt("result_type", 1);
			result.putString("result_string", text);
		} catch (NotFoundException noCode) {
			result.putInt("result_type", 2);
			result.putString("result_string", "");
		}
		setResult(RESULT_OK, new Intent().putExtras(result));
		finish();
	}
}
