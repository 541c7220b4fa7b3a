/*
 * Draws the letters A to Z in equal-height rows and maps a finger's vertical position to one
 * letter. Every touch event turns its y into a row, shows that letter in a centred popup, and
 * reports the letter to the listener only when the finger enters a new row. Lifting or cancelling
 * clears the highlight and dismisses the popup 800 ms later through a Handler. A new touch-down
 * removes any pending dismissal, so quick repeated touches keep the popup shown.
 */
package com.zaltetia.mobile.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class BladeView extends View {

	public static interface OnItemClickListener {
		void onItemClick(String str);
	}

	String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", };

	/**
	 * -1 means no row is highlighted; otherwise it is the row drawn in the highlight colour.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	private Handler handler = new Handler();
	/**
	 * Posted by scheduleDismiss and removed on each ACTION_DOWN; it does nothing when there is no
	 * popup.
	 */
	Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			if (letterPopup != null) {
				letterPopup.dismiss();
			}
		}
	};
	private OnItemClickListener itemClickListener;
	private PopupWindow letterPopup;
	private TextView letterPopupText;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BladeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: 530 px / 26 rows gives 20 px per row, leaving 10 px unused at the
		// bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			// Views shorter than 400 px use the smaller font dimension.
			if (height < 400) {
				paint.setTextSize(getResources().getDimension(R.dimen.letters_item_little_fontsize));
			} else {
				paint.setTextSize(getResources().getDimension(R.dimen.letters_item_fontsize));
			}
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of row i, so row 0's baseline is at singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every Paint setting, which is why colour, typeface and size are set
			// again for each letter.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		// Divides y by the rows' total height (singleHeight * 26) and scales by 26, so it equals y
		// / singleHeight. With height 530 the rows fill 520 px, and y 45 gives 45 / 520 * 26 =
		// 2.25, which is row 2 (C). The cast truncates toward zero, so a y just above the top
		// still gives row 0.
		final int newSelectedIndex = (int) (y / (getHeight() / letters.length * letters.length) * letters.length);
		if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
			letterPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
			letterPopupText.setText(letters[newSelectedIndex]);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(dismissRunnable);
			touching = true;
			// The listener fires only when the finger enters a different row, not on every move
			// within one.
			if (oldSelectedIndex != newSelectedIndex) {
				if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
					notifyLetterSelected(newSelectedIndex);
					selectedIndex = newSelectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != newSelectedIndex) {
				if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
					notifyLetterSelected(newSelectedIndex);
					selectedIndex = newSelectedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			selectedIndex = -1;
			scheduleDismiss();
			invalidate();
			break;
		}
		// Returning true for every event keeps the whole gesture coming here; onTouchEvent is not
		// reached from this path.
		return true;
	}

	private void scheduleDismiss() {
		handler.postDelayed(dismissRunnable, 800);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Passes the letter, not its index, and only when a listener is set.
	 */
	private void notifyLetterSelected(int index) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(letters[index]);
		}
	}
}
