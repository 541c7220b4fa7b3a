package com.zaltetia.mobile.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square crop of a picture (e.g. an avatar): the picture is scaled to cover a square frame in the
 * middle of the view, the rest is dimmed, and getCroppedImage returns what lies in the frame.
 */
public class CropImageView extends ImageView {

	private Bitmap bitmap;
	private final RectF frame = new RectF();
	private final Matrix imageMatrix = new Matrix();
	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path dimPath = new Path();

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		dimPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
		updateMatrix();
	}

	/**
	 * Turns the picture clockwise by degrees (e.g. 90).
	 */
	public void rotateImage(int degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix rotation = new Matrix();
		rotation.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
	}

	/**
	 * The part of the picture inside the frame, or null when there is no picture or the view is
	 * not laid out yet.
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null || frame.isEmpty()) {
			return null;
		}
		Matrix inverse = new Matrix();
		imageMatrix.invert(inverse);
		RectF source = new RectF(frame);
		inverse.mapRect(source);
		int left = Math.max(0, Math.round(source.left));
		int top = Math.max(0, Math.round(source.top));
		int size = Math.min(Math.round(source.width()), Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
		return Bitmap.createBitmap(bitmap, left, top, size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	// The frame is a square of 4/5 of the shorter side; the picture is scaled to cover it.
	private void updateMatrix() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float side = Math.min(w, h) * 4 / 5f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		frame.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
		if (bitmap != null) {
			float scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
			imageMatrix.setScale(scale, scale);
			imageMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
			setImageMatrix(imageMatrix);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		dimPath.reset();
		dimPath.setFillType(Path.FillType.EVEN_ODD);
		dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		dimPath.addRect(frame, Path.Direction.CW);
		canvas.drawPath(dimPath, dimPaint);
		canvas.drawRect(frame, framePaint);
	}
}
