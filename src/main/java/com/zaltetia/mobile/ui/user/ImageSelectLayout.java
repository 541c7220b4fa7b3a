/*
 * Compound view that inflates a layout of camera, pictures and cancel buttons into itself and lets
 * a caller attach click handlers. Each constructor inflates the layout, so the button fields are
 * set after construction. The buttons have no handlers until initData is called.
 */
package com.zaltetia.mobile.ui.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class ImageSelectLayout extends LinearLayout {

	public static final String AVATAR_CHANGE_ACTION = "com.zaltetia.mobile.ACTION_AVATAR_CHANGE";
	public static final int DEFAULT_CODE = 0;

	public Button cameraButton = null;
	private Button picturesButton = null;
	private Button cancelButton = null;
	private LinearLayout operationsLayout;

	public ImageSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateViews(context, attrs);
	}

	public ImageSelectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateViews(context, attrs);
	}

	public ImageSelectLayout(Context context) {
		super(context);
		inflateViews(context, null);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void inflateViews(Context context, AttributeSet attrs) {

		// Passing this as the root attaches the inflated children to this LinearLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(
				R.layout.layout_activate_avatar_changed, this);

		cameraButton = (Button) findViewById(R.id.change_avatar_operations_camera);
		picturesButton = (Button) findViewById(R.id.change_avatar_operations_pictures);
		cancelButton = (Button) findViewById(R.id.change_avatar_operations_cancel);

		operationsLayout = (LinearLayout) findViewById(R.id.change_avatar_operations);

	}

	/**
	 * 初始化头像更换选择器
	 * 
	 * @param picturesListener
	 * @param cameraListener
	 * @param cancelListener
	 */
	public void initData(OnClickListener picturesListener,
			OnClickListener cameraListener, OnClickListener cancelListener) {
		// Arguments are pictures, camera, cancel, but they are wired in the order camera,
		// pictures, cancel, so check which listener goes to which button when calling this.
		cameraButton.setOnClickListener(cameraListener);
		picturesButton.setOnClickListener(picturesListener);
		cancelButton.setOnClickListener(cancelListener);
	}

}
