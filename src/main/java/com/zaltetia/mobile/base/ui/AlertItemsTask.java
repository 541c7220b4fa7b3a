/*
 * Runnable that builds and shows a list dialog of items on the DialogState's activity and stores
 * it in state.dialog, where DismissDialogTask later looks for it. It does nothing when the
 * activity is absent or finishing.
 */
package com.zaltetia.mobile.base.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltetia.mobile.log.AppLogger;

//普通对话框
class AlertItemsTask implements Runnable
{
	final DialogState state;
	final String title;
    final String[] items;
    final DialogInterface.OnClickListener listener;
    final boolean cancelable;

    AlertItemsTask(DialogState state, String title, String[] items, DialogInterface.OnClickListener listener, boolean cancelable)
    {
    this.state = state;
    this.title = title;
    this.items = items;
    this.listener = listener;
    this.cancelable = cancelable;
    }

	@Override
	public void run() 
	{
        if (state.activity == null || state.activity.isFinishing())
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(state.activity);
        if (title != null)
        {
            builder.setTitle(title);
        }

        // When items is null, the listener is never attached and the dialog has no list.
        if (items != null)
        {
            builder.setItems(items, listener);
        }

        state.dialog = builder.create();

        // cancelable governs both the back key and touches outside; if show throws, the failure is
        // logged and state.dialog is cleared so a later dismiss ignores it.
        try
        {
            state.dialog.setCancelable(cancelable); 
            state.dialog.setCanceledOnTouchOutside(cancelable);
            state.dialog.show();
        }
        catch (Exception e)
        {
            AppLogger.w("DialogHelper", "DialogHelper.alertItems(): exception=" + e);
            state.dialog = null;
        }
	}
}
