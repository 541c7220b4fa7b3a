/*
 * A RelativeLayout that inflates a fixed item layout with a top TextView and a bottom TextView. It
 * then fills them from optional XML attributes: a background resource and text for the top view,
 * and text for the bottom view. Each attribute that is absent or empty leaves the inflated
 * layout's value in place.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 
 * 操作布局项
 *
 */
public class OperateItemView extends RelativeLayout {

	public TextView imageView;
	public TextView textView;

	/**
	 * Construct method
	 * @param context
	 */
	public OperateItemView(Context context) {
		// This constructor runs init without attributes, so the layout's defaults apply.
		super(context);
		init(null);
	}

	/**
	 * Construct method
	 * @param context
	 * @param attrs
	 */
	public OperateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Construct method
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public OperateItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// The views must be inflated before the lookups and attribute reads below, which write
		// into them.
		LayoutInflater.from(getContext()).inflate(R.layout.operate_item_view, this);
		imageView = (TextView) findViewById(R.id.operateImgView);
		textView = (TextView) findViewById(R.id.operateTxView);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OperateItemView);

		// 获得背景图
		int imageID = typedArray.getResourceId(R.styleable.OperateItemView_topTxImage, -1);
		// -1 marks that the attribute is missing, so the top view keeps its inflated background.
		if (imageID != -1) {
			imageView.setBackgroundResource(imageID);
		}
		// 获得文字
		String topText = typedArray.getString(R.styleable.OperateItemView_topTxText);
		// Empty or missing text leaves the layout's text unchanged; the bottom text below follows
		// the same rule.
		if (!TextUtils.isEmpty(topText)) {
			imageView.setText(topText);
		}

		String text = typedArray.getString(R.styleable.OperateItemView_bottomTxText);
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
		// Recycled only after all three attributes have been read.
		typedArray.recycle();
	}
}
