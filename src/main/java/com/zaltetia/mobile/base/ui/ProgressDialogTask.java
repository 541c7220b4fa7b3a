/*
 * Runnable that creates a progress dialog with the given message on the state's activity and
 * stores it in state.dialog, where DismissDialogTask closes it. It does nothing when the activity
 * is absent or finishing.
 */
package com.zaltetia.mobile.base.ui;

import android.content.DialogInterface;

import com.zaltetia.mobile.log.AppLogger;

//显示进度条对话框
class ProgressDialogTask implements Runnable
{
	final DialogState state;
	final String message;
	final boolean cancelable;
	final DialogInterface.OnCancelListener cancelListener;

	ProgressDialogTask(DialogState state, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
	this.state = state;
	this.message = message;
	this.cancelable = cancelable;
	this.cancelListener = cancelListener;
	}

	@Override
	public void run()
	{
        if (state.activity == null || state.activity.isFinishing())
        {
            return;
        }

        state.dialog = new ProgressDialog(state.activity);
        state.dialog.setMessage(message);
        state.dialog.setCancelable(cancelable);
        state.dialog.setOnCancelListener(cancelListener);
        // Outside touches are switched off whatever cancelable says, unlike the alert tasks, which
        // tie both settings to the same flag.
        state.dialog.setCanceledOnTouchOutside(false);

        try
        {
            state.dialog.show();
        }
        catch (Exception e)
        {
            AppLogger.w("DialogHelper", "DialogHelper.showProgressDialog(): exception=" + e);
            state.dialog = null;
        }
	}
}
