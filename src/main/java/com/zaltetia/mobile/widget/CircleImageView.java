/*
 * Shows an image clipped to a circle, with an optional ring drawn around it. Each image setter
 * turns the new content into a Bitmap, and setupShader wraps that bitmap in a clamped
 * BitmapShader. setupShader also recomputes the two radii from the view size and border width, and
 * updateMatrix scales and centers the bitmap the way CENTER_CROP would. onDraw then fills the
 * inner circle with that shader and strokes the outer circle. The ready and pendingUpdate flags
 * defer any setup requested before the constructor finishes.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltetia.campus.R;

/**
 * 
 * 支持圆角边界的圆形图片显示控件
 *
 */
public class CircleImageView extends ImageView {
	/**
	 * UNIT and DOUBLE_UNIT act only as the numbers 1 and 2: as halving divisors, as the default
	 * border width and, as their difference, as the 1x1 fallback bitmap size.
	 */
	private static final int UNIT = 1;
	private static final int DOUBLE_UNIT = 2;
	/** 显示区域的裁切方式 */
	private final static ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	/** Drawable转换为Bitmap时使用的配置 */
	private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	/** 圆角边界默认颜色 */
	private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#dddddd");

	/** 显示区域矩形 */
	private final RectF contentRect = new RectF();
	/** 包裹矩形 */
	private final RectF viewRect = new RectF();
	/**
	 * Maps bitmap pixels into view coordinates for the shader; updateMatrix rebuilds it on every
	 * setupShader call.
	 */
	private final Matrix shaderMatrix = new Matrix();
	/** 填充显示内容的画笔 */
	private final Paint imagePaint = new Paint();
	/** 绘制边框的画笔 */
	private final Paint borderPaint = new Paint();

	/** 边框的颜色 */
	private int borderColor = DEFAULT_BORDER_COLOR;
	/** 边框的宽度 */
	private int borderWidth = DOUBLE_UNIT;

	/** 填充图片的shader */
	private BitmapShader shader;
	/** 图片的画面内容部分 */
	private Bitmap bitmap;

	/**
	 * Cached bitmap size, used by updateMatrix to compare aspect ratios with contentRect.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	/** 图片圆形的半径 */
	private float innerRadius;
	/** 边框圆形的半径 */
	private float outerRadius;
	/** 是否已经准备好绘制 */
	private boolean ready;
	/** 是否在待更新队列 */
	private boolean pendingUpdate;

	/**
	 * Construct Method.
	 *
	 * @param context
	 *            Context
	 */
	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Construct Method.
	 *
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 * @param defStyle
	 *            int
	 */
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calls super directly because the overridden setScaleType only accepts CENTER_CROP and
		// performs no assignment.
		super.setScaleType(SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DOUBLE_UNIT);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();

		// The super constructor runs before this class's field initializers, so an image setter
		// called during it reaches setupShader before the paints and rectangles exist; setupShader
		// then only sets pendingUpdate, and the deferred setup runs here.
		ready = true;
		if (pendingUpdate) {
			setupShader();
			pendingUpdate = false;
		}

	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Any other scale type throws, because the matrix math in updateMatrix always behaves like
		// CENTER_CROP.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// The center uses integer division, so a width of 101 gives a center x of 50.
		canvas.drawCircle(getWidth() / DOUBLE_UNIT, getHeight() / DOUBLE_UNIT, innerRadius, imagePaint);
		// With a zero border width, only the image circle is drawn.
		if (borderWidth != 0) {
			canvas.drawCircle(getWidth() / DOUBLE_UNIT, getHeight() / DOUBLE_UNIT, outerRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both radii and the shader matrix depend on the view size, so they are rebuilt on every
		// resize.
		setupShader();
	}

	/**
	 * Return the color of the border around the circle.
	 *
	 * @return int
	 */
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * Change the color of the border around the circle.
	 *
	 * @param color
	 *            int
	 */
	public void setBorderColor(int color) {
		// An unchanged color skips the repaint; a new color only needs the paint updated, because
		// no geometry depends on it.
		if (color == borderColor) {
			return;
		}
		this.borderColor = color;
		this.borderPaint.setColor(this.borderColor);
		invalidate();
	}

	/**
	 * Return the width of the border around the circle.
	 *
	 * @return int
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Change the width of the border around the circle.
	 *
	 * @param width
	 *            int
	 */
	public void setBorderWidth(int width) {
		if (width == borderWidth) {
			return;
		}
		this.borderWidth = width;
		// The width changes both radii and the content inset, so a full setup is needed rather
		// than just invalidate.
		setupShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bitmap = bm;
		setupShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.bitmap = toBitmap(drawable);
		setupShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.bitmap = toBitmap(getDrawable());
		setupShader();
	}

	/**
	 * <p>
	 * Convert Drawable to Bitmap.
	 * </p>
	 *
	 * @return bitmap
	 */
	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				try {
					if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
						// A ColorDrawable, or any drawable without an intrinsic size, is drawn into a 1x1 bitmap.
						// The CLAMP tiling then spreads that one colour over the whole circle.
						bitmap = Bitmap.createBitmap(DOUBLE_UNIT - UNIT, DOUBLE_UNIT - UNIT, BITMAP_CONFIG);
					} else {
						bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
					}
					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * 设置Shader
	 */
	private void setupShader() {
		if (!ready) {
			pendingUpdate = true;
			return;
		}
		// A null bitmap leaves the previous shader, radii and matrix in place.
		if (bitmap == null) {
			return;
		}
		// 用bitmap创建BitmapShader，来显示圆形图片
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centered on outerRadius. For a 100x80 view with border 2, outerRadius is
		// min(39, 49) = 39, so the stroke covers radii 38 to 40. The content rect is 96x76, so
		// innerRadius is 38, which meets the stroke's inner edge.
		outerRadius = Math.min((viewRect.height() - borderWidth) / DOUBLE_UNIT, (viewRect.width() - borderWidth) / DOUBLE_UNIT);
		contentRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		innerRadius = Math.min(contentRect.height() / DOUBLE_UNIT, contentRect.width() / DOUBLE_UNIT);

		updateMatrix();
		invalidate();
	}

	/**
	 * 更新Matrix以适应新的宽高
	 */
	private void updateMatrix() {
		float dx = 0;
		float dy = 0;
		float scale;
		shaderMatrix.set(null);
		// Compares aspect ratios by cross-multiplying. A 200x100 bitmap in a 96x76 content rect
		// gives 15200 > 9600, so the bitmap is scaled to the content height (0.76) and its
		// overflowing width is split evenly with dx = -28.
		if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
			scale = contentRect.height() / bitmapHeight;
			dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = contentRect.width() / bitmapWidth;
			dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
		}
		shaderMatrix.setScale(scale, scale);
		// Adding 0.5 and then casting truncates toward zero, so dx = -28 becomes -27. The border
		// width is then added so the image starts inside the ring.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

		shader.setLocalMatrix(shaderMatrix);
	}
}
