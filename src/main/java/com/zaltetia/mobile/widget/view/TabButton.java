/*
 * Builds a vertical tab: a RelativeLayout holding a centered icon with a badge on the icon's right
 * edge, and a length-limited label below it. The tab's XML attributes are passed to the icon and
 * label constructors, so they configure those children too. Selection is mirrored onto icon and
 * label, and the badge shows a count, a plain dot or nothing.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class TabButton extends LinearLayout {
	public HasMaxLengthTextView tabText;
	public ImageView tabImage;
	/**
	 * Gap in pixels between the icon row and the label; the cast truncates the float from
	 * getDimension.
	 */
	private int topMargin = 0;
	public TextView notifyView;

	public TabButton(Context context) {
		super(context);
		initLayout(context, null);
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs);
	}

	// 设置控件布局
	private void initLayout(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
		topMargin = (int) a.getDimension(R.styleable.TabButton_topMargin, topMargin);
		a.recycle();

		RelativeLayout rl = new RelativeLayout(getContext());
		// The icon carries id idForTabImage in the same RelativeLayout, which gives the badge's
		// ALIGN_RIGHT rule a sibling to align to.
		addImageView(attrs, rl);
		addNotifyView(attrs, rl);
		addTextViews(attrs, rl);
	}

	private void addImageView(AttributeSet attrs, RelativeLayout rl) {
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tabImage = new ImageView(getContext(), attrs);
		tabImage.setId(R.id.idForTabImage);
		tabImage.setSelected(false);
		int padding = (int) getResources().getDimension(R.dimen.padding_2);
		tabImage.setPadding(padding, 0, padding, 0);
		lpImage.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl.addView(tabImage, lpImage);
	}

	private void addTextViews(AttributeSet attrs, RelativeLayout rl) {
		LayoutParams lpItem = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpItem.gravity = Gravity.CENTER_HORIZONTAL;
		// The icon row is added to this tab before the label, which places it above the label.
		addView(rl,lpItem);
		
		LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpText.gravity = Gravity.CENTER_HORIZONTAL;

		tabText = new HasMaxLengthTextView(getContext(), attrs);

		tabText.setId(0);
		lpText.topMargin = topMargin;
		addView(tabText,lpText);
	}

	private void addNotifyView(AttributeSet attrs, RelativeLayout rl) {
		int diameter=getResources().getDimensionPixelSize(R.dimen.indicator_width);
		RelativeLayout.LayoutParams lpNotify = new RelativeLayout.LayoutParams(diameter,diameter);
		lpNotify.topMargin = (int)getResources().getDimension(R.dimen.padding_2);
		notifyView = new TextView(getContext());
		notifyView.setVisibility(View.INVISIBLE);
		notifyView.setGravity(Gravity.CENTER);
		notifyView.setTextColor(Color.WHITE);
		notifyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.indicator_text_size));
		lpNotify.addRule(RelativeLayout.ALIGN_RIGHT, R.id.idForTabImage);
		rl.addView(notifyView, lpNotify);
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection goes to the label and the icon, and isSelected reads it back from the label.
		tabText.setSelected(selected);
		tabImage.setSelected(selected);
	}

	@Override
	public boolean isSelected() {
		return tabText.isSelected();
	}

	/*
	 * 空或"0"--隐藏
	 * number > 0 显示数字
	 * number < 0 显示不带数字的小红点
	 */
	public void showNotifyNo(String number) {
		// The badge's layout params are edited in place: "5" gives a tab_notify_dot-sized badge
		// showing 5, and "-1" gives an indicator_samll_width dot with no text.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) notifyView.getLayoutParams();
		int lpWidth = getResources().getDimensionPixelSize(R.dimen.tab_notify_dot);
		if (TextUtils.isEmpty(number) || "0".equals(number)) {
			hideNotifyView();
		} else {
			// Only null, empty and the exact string "0" hide the badge. "00" parses to 0 and takes
			// the dot branch, and text that is not an integer makes parseInt throw
			// NumberFormatException.
			if (Integer.parseInt(number) > 0) {
				notifyView.setText(number);
			} else {
				lpWidth = getResources().getDimensionPixelSize(R.dimen.indicator_samll_width);
				notifyView.setText("");
			}

			lp.width = lpWidth;
			lp.height = lpWidth;
			notifyView.setBackgroundResource(R.drawable.red_dot);
			notifyView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideNotifyView(){
		notifyView.setVisibility(View.GONE);
	}

	public HasMaxLengthTextView getTabTV() {
		return tabText;
	}

	public void updateNotifyNo(boolean newMsg, boolean letter) {
		// The tag must hold an int array of at least two counts, or nothing happens. Cleared
		// counts are written into that array, so they persist: {3, 2} with newMsg true becomes {0,
		// 2} and shows 2, and a total of 0 hides the badge.
		int[] arr = (int[]) getTag();
		if (arr != null && arr.length >= 2) {
			if (newMsg)
				arr[0] = 0;
			if (letter)
				arr[1] = 0;

			int total = arr[0] + arr[1];
			showNotifyNo(total + "");
		}
	}
	
	public ImageView getTabImage() {
		return tabImage;
	}
}
