package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for android-numberpicker's NumberPicker (net.simonvt.numberpicker, served only as an
 * apklib): picks an int between a minimum and a maximum. A plain vertical row of an up button,
 * the current value and a down button; stepping past either end wraps round to the other.
 * setValue from code clamps to the range and does not call the listener; a step by the user does.
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private final TextView mValueText;
	private int mMinValue;
	private int mMaxValue;
	private int mValue;
	private OnValueChangeListener mOnValueChangeListener;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

		TextView up = new TextView(context);
		up.setText("\u25B2");
		up.setGravity(Gravity.CENTER);
		up.setPadding(padding, padding, padding, padding);
		up.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeValueByOne(true);
			}
		});
		addView(up);

		mValueText = new TextView(context);
		mValueText.setGravity(Gravity.CENTER);
		mValueText.setPadding(padding, padding, padding, padding);
		addView(mValueText);

		TextView down = new TextView(context);
		down.setText("\u25BC");
		down.setGravity(Gravity.CENTER);
		down.setPadding(padding, padding, padding, padding);
		down.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeValueByOne(false);
			}
		});
		addView(down);

		updateValueText();
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mOnValueChangeListener = listener;
	}

	public void setMinValue(int minValue) {
		if (minValue < 0) {
			throw new IllegalArgumentException("minValue must be >= 0");
		}
		mMinValue = minValue;
		if (mMinValue > mValue) {
			mValue = mMinValue;
		}
		updateValueText();
	}

	public void setMaxValue(int maxValue) {
		if (maxValue < 0) {
			throw new IllegalArgumentException("maxValue must be >= 0");
		}
		mMaxValue = maxValue;
		if (mMaxValue < mValue) {
			mValue = mMaxValue;
		}
		updateValueText();
	}

	public void setValue(int value) {
		mValue = Math.min(Math.max(value, mMinValue), mMaxValue);
		updateValueText();
	}

	public int getValue() {
		return mValue;
	}

	/** One step up or down, wrapping at the ends, as a tap on the arrows does. */
	private void changeValueByOne(boolean increment) {
		int oldValue = mValue;
		int newValue;
		if (increment) {
			newValue = mValue < mMaxValue ? mValue + 1 : mMinValue;
		} else {
			newValue = mValue > mMinValue ? mValue - 1 : mMaxValue;
		}
		if (newValue == oldValue) {
			return;
		}
		mValue = newValue;
		updateValueText();
		if (mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChange(this, oldValue, newValue);
		}
	}

	private void updateValueText() {
		mValueText.setText(String.valueOf(mValue));
	}
}
