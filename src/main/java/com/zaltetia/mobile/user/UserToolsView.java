/*
 * Turns an integer level into one of four badge drawables from app resources.
 */
package com.zaltetia.mobile.user;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zaltetia.campus.R;

/**
 * 设置VIP标志
 * 
 */
public class UserToolsView
{
	private Context context;

	public UserToolsView(Context context)
	{
		this.context = context;
	}

	/**
	 * Maps v to a drawable: 2, 3, 4 and 5 each pick their own resource, and any other value,
	 * including 0, returns null, so callers must handle a missing image.
	 */
	public Drawable setVipImg(int v)
	{
		Drawable img = null;

		switch (v)
		{
			case 2:
				img = context.getResources().getDrawable(R.drawable.icon_v);
				break;

			case 3:
				img = context.getResources().getDrawable(R.drawable.portrait_black);
				break;
			case 4:
				img = context.getResources().getDrawable(R.drawable.portrait_white);
				break;
			case 5:
				img = context.getResources().getDrawable(R.drawable.portrait_beauty);
				break;
		}

		return img;
	}
	
	

}
