/*
 * Clickable ImageView that paints a filled circle with up to two centered white text lines behind
 * its image. The fill uses a base color or a lightened pressed color, both at alpha 191, and
 * setPressed swaps between them. onSizeChanged sets the center and radius that onDraw uses, and
 * the text size follows the view width. XML attributes can set the color, ring width and top text;
 * setCirCleText and increase change the text later.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zaltetia.campus.R;

public class CircleButton extends ImageView {
	
	/**
	 * Base fill color; setColor derives the pressed color from it.
	 */
	private int color = Color.BLACK;
	private Paint fillPaint;
	
	private int pressedRingWidth;
	private int pressedColor;
	
	private float animationProgress;
	
	private int centerX;
	private int centerY;
	
	private int ringRadius;
	private int radius;
	
	private String topText;
	private String bottomText;
	private Paint textPaint;
	
	/**
	 * Initial value only; onDraw recomputes it from the width on every draw.
	 */
	private int textSize = 20;
	
	private final static int DEFAULT_LIGHTEN_AMOUNT = 10;
	private final static int DEFAULT_RING_WIDTH = 4;
	
	public CircleButton(Context context) {
		super(context);

		initAttributes(context, null);
	}

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	public void setCirCleText(String topString,String bottomString){
		topText = topString;
		bottomText = bottomString;
		invalidate();
	}
	
	/**
	 * bottomText must hold an integer string, since null or non-numeric text makes parseInt throw
	 * NumberFormatException; for example "9" becomes "10".
	 */
	public void increase(){
		int value = Integer.parseInt(bottomText)+1;
		bottomText = value+"";
		invalidate();
	}
	
	private void initTextPaint(){
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		
		// fillPaint stays null until initAttributes runs, so an earlier call only updates the
		// pressed state.
		if(fillPaint != null){
			fillPaint.setColor(pressed ? pressedColor : color);
			// Paint.setColor also takes the alpha of the color, so 191 (about 75% opacity) is
			// applied again after each change.
			fillPaint.setAlpha(191);
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is inset by pressedRingWidth from half the smaller side: a 100x80 view with a
		// 4-pixel ring draws radius 40 - 4 = 36.
		canvas.drawCircle(centerX, centerY, radius - pressedRingWidth, fillPaint);
		// A 160-pixel-wide view gives text size 20.
		textSize = getWidth()/8;
		textPaint.setTextSize(textSize);
		if(!TextUtils.isEmpty(topText)){
			int textWidth = (int) textPaint.measureText(topText);
			// The top line's baseline sits on the vertical center, and its measured width centers
			// it horizontally.
			canvas.drawText(topText, centerX-textWidth/2, centerY, textPaint);
		}
		if(!TextUtils.isEmpty(bottomText)){
			int textWidth = (int) textPaint.measureText(bottomText);
			// The bottom line's baseline is one text size plus 5 pixels below the center.
			canvas.drawText(bottomText, centerX-textWidth/2, centerY+textSize+5, textPaint);
		}
		// The image is drawn last, on top of the circle and text.
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		radius = Math.min(w, h) / 2;
		// With radius 40 and ring width 4, ringRadius is 40 - 4 - 2 = 34.
		ringRadius = radius - pressedRingWidth - (pressedRingWidth / 2);
	}
	
	public float getAnimationProgress() {
		return animationProgress;
	}

	public void setAnimationProgress(float animationProgress) {
		this.animationProgress = animationProgress;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		// The pressed color adds 10 to each RGB channel, capped at 255, and keeps the alpha.
		this.pressedColor = lightenColor(color, DEFAULT_LIGHTEN_AMOUNT);

		fillPaint.setColor(this.color);
		fillPaint.setAlpha(191);
		invalidate();
	}

	private void initAttributes(Context context, AttributeSet attributeSet) {
		initTextPaint();
		setFocusable(true);
		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		
		// 4 dp converted to pixels for the current screen density; an XML attribute can replace it
		// below.
		pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RING_WIDTH, getResources().getDisplayMetrics());
		
		int color = Color.BLACK;

		if (attributeSet != null) {
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CircleButton);
			color = a.getColor(R.styleable.CircleButton_cb_color, Color.BLACK);
			// getDimension returns pixels, and the fallback is the density-converted default.
			pressedRingWidth = (int) a.getDimension(R.styleable.CircleButton_cb_pressed_ring_width,	pressedRingWidth);
			// Only the top text comes from XML; bottomText stays null until setCirCleText sets it.
			topText = a.getString(R.styleable.CircleButton_cb_text);
			a.recycle();
		}

		// Runs after fillPaint exists, because setColor writes to it.
		setColor(color);
	}
	
	/**
	 * Example: 0xFF000000 becomes 0xFF0A0A0A, and a channel at 250 stops at 255.
	 */
	private int lightenColor(int color, int amount) {
		return Color.argb(
				Math.min(255, Color.alpha(color)),
				Math.min(255, Color.red(color) + amount),
				Math.min(255, Color.green(color) + amount),
				Math.min(255, Color.blue(color) + amount));
	}
	
}
