/*
 * Draws a strip of solid color with a repeating cut-out pattern. A path of two small rounded
 * rectangles joined by a thin bar is removed from the clip. The canvas then shifts right 25 pixels
 * at a time and removes the path again before the remaining area is filled. The color comes from
 * setViewColor and defaults to 0, which is fully transparent.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * 锯齿View
 * 
 */
public class CardLineView extends View {
	private Path path;
	/**
	 * setViewColor does not call invalidate, so a new color shows on the next redraw.
	 */
	private int viewColor;

	public CardLineView(Context context) {
		super(context);
		initPath(context, null);
	}

	public CardLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPath(context, attrs);
	}

	public CardLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPath(context, attrs);
	}

	private void initPath(Context context, AttributeSet attrs) {
		path = new Path();

	}

	public void setViewColor(int color) {
		this.viewColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// save and the restore at the end undo the translations and clips, so later drawing on
		// this canvas is not affected.
		canvas.save();

		// 画第一个
		path.addRoundRect(new RectF(-5, 0, 5, 7), new float[] { 2, 2, 2, 2, 2,
				2, 2, 2 }, Path.Direction.CCW);
		// 第二个
		path.addRoundRect(new RectF(15, 0, 25, 7), new float[] { 2, 2, 2, 2, 2,
				2, 2, 2 }, Path.Direction.CCW);

		// 画第一个到第二个的横线
		path.addRect(new RectF(5, 3, 15, 4), Path.Direction.CW);

		// 裁掉锯齿形状，并沿宽度重复
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		// Repeat count from the width: for 200 pixels c is 10, and the loop runs 12 times and
		// shifts 300 pixels in total, so the pattern reaches past the right edge.
		int c = this.getMeasuredWidth() / 20;
		for (int i = 0; i <= c + 1; i++) {
			canvas.translate(25, 0);
			canvas.clipPath(path, Region.Op.DIFFERENCE);
		}
		// Fills everything outside the removed shapes with viewColor.
		canvas.drawColor(viewColor);
		canvas.restore();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 10 pixels whatever the parent asks.
		setMeasuredDimension(widthMeasureSpec, 10);
	}
}
