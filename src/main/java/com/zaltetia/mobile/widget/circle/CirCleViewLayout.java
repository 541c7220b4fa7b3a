/*
 * Positions each child as a square box near the center of this layout, sized from the smaller
 * half-dimension and shrinking by a fixed step per index. The first child is placed from the
 * center, and each later child up to index 4 is offset from the bounds of earlier children, so
 * children must be laid out in index order. Children that are CircleButtons also get a color
 * chosen by their index.
 */
package com.zaltetia.mobile.widget.circle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltetia.mobile.widget.CircleButton;

public class CirCleViewLayout extends RelativeLayout {
	private static final int itemSpacing = 15;// item之间的间距

	public CirCleViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CirCleViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CirCleViewLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	// Places up to five children as a cluster of circles, each one itemSpacing smaller than the previous
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int middleX = getMeasuredWidth() / 2;
		int middleY = getMeasuredHeight() / 2;
		// Example: a 600x400 layout gives middleX 300 and middleY 200, so drawLength is 200.
		int drawLength = middleX > middleY ? middleY : middleX;

		int length = 0;

		int textColor=Color.BLACK;
		int childCount = getChildCount();
		// Children at index 5 or beyond match no branch, so they are placed at 0,0 and keep the
		// color set for the previous child.
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			// With drawLength 200, index 0 is 200 wide and index 3 is 155; small layouts can make
			// this zero or negative.
			length = drawLength - index * itemSpacing;
			int l_child = 0;
			int t_child = 0;
			if (index == 0) {
				l_child = middleX - length/2 + itemSpacing;
				t_child = middleY - itemSpacing;
				textColor=Color.parseColor("#ff1200");
			} else if (index == 1) {
				// Reads the bounds that layout() gave child 0 earlier in this same pass.
				l_child = getChildAt(0).getLeft()-length*5/7;
				t_child = getChildAt(0).getTop()-length*2/7;
				textColor=Color.parseColor("#ffa800");
			}else if (index == 2) {
				l_child = getChildAt(0).getLeft() - length * 1 / 7 ;
				t_child = getChildAt(1).getTop() - length * 4 / 7 ;
				textColor=Color.parseColor("#34d01f");
			} else if (index == 3) {
				l_child = getChildAt(2).getRight() - length * 1 / 7; 
				t_child = getChildAt(2).getTop() - length * 1/7;
				textColor=Color.parseColor("#10a1ec");
			}else if (index == 4) {
				l_child = getChildAt(0).getRight() - length * 3 / 7; 
				t_child = getChildAt(3).getBottom() - length * 2/7;
				textColor=Color.parseColor("#934fd9");
			}

			if(child instanceof CircleButton){
				((CircleButton)child).setColor(textColor);
			}
			child.layout(l_child, t_child, l_child + length, t_child + length);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
