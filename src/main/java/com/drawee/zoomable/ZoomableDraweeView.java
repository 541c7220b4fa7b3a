package com.drawee.zoomable;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view for the full-screen picture viewer. The caller sets its controller and hierarchy;
 * the picture is shown as the hierarchy scales it, without pinch zoom.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

	public ZoomableDraweeView(Context context) {
		super(context);
	}

	public ZoomableDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
