/*
 * Runnable that shows a Toast with the given message and duration on the state's activity; unlike
 * the dialog tasks it skips only a null activity, not a finishing one.
 */
package com.zaltetia.mobile.base.ui;

import android.widget.Toast;

//Toast提示框
class ToastTask implements Runnable
{
	final DialogState state;
	final String message;
	final int duration;

	ToastTask(DialogState state, String message, int duration)
	{
	this.state = state;
	this.message = message;
	this.duration = duration;
	}

	@Override
	public void run() 
	{
        if (state.activity != null) 
        {
        	Toast.makeText(state.activity, message, duration).show();
        }        
	}
}
