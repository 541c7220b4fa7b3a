/*
 * Fits the single topic picture to the screen once its real size is known, by setting the
 * activity's topicImage layout size. A picture at least as wide as the screen minus the two side
 * margins is scaled down to that width with its aspect ratio kept; a narrower one keeps its own
 * pixel size.
 */
package com.zaltetia.mobile.ui.topic;

import android.view.ViewGroup;

import com.zaltetia.campus.R;

/**
 * 按图片实际尺寸调整帖子大图的显示区域<br/>
 * 宽度超过可用宽度时按比例缩放.
 */
class PicResizeRunnable implements Runnable{
	
	final PicPostprocessor outerRef;
	final float width;
	final float height;

	PicResizeRunnable(PicPostprocessor outerRef, float width, float height){
		this.outerRef=outerRef;
		this.width=width;
		this.height=height;
	}
	
	@Override
	public void run(){
		// A zero or negative width leaves the layout untouched, which also keeps the division by
		// the width ratio below meaningful.
		if(width>0){
			ViewGroup.LayoutParams layoutParams = outerRef.activity.topicImage.getLayoutParams();
			float realwidth=outerRef.activity.getResources().getDisplayMetrics().widthPixels-2*outerRef.activity.getResources().getDimensionPixelSize(R.dimen.view_margin_padding);//屏幕宽度-图片左右水平间距
			// Example: screen 1080, margin 30, so realwidth is 1020; a 2040x1000 picture gives
			// rate 2 and a 1020x500 view. An exact 1020 width gives rate 1.
			if(width>=realwidth){
				layoutParams.width=(int) realwidth;
				float rate= width/realwidth;
				layoutParams.height=(int) (height/rate);
			}else{
				layoutParams.width=(int) width;
				layoutParams.height=(int) height;
			}
			outerRef.activity.topicImage.setLayoutParams(layoutParams);
		}
	}
	
}
