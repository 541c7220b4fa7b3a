/*
 * Runnable that closes whichever of state.dialog and state.customDialog is showing, unless the
 * activity is finishing. The finally block drops the reference even when dismiss throws, while a
 * dialog that is not showing keeps its reference.
 */
package com.zaltetia.mobile.base.ui;

import com.zaltetia.mobile.log.AppLogger;

//关闭所有对话框
class DismissDialogTask implements Runnable
{
	final DialogState state;

	DismissDialogTask(DialogState state)
	{
	this.state = state;
	}

	@Override
	public void run()
	{
        if (state.dialog != null && state.dialog.isShowing() && !state.activity.isFinishing()) 
        {
            try 
            {
                state.dialog.dismiss();
            } 
            catch (Exception e) 
            {
                AppLogger.w("DialogHelper", "DialogHelper.dismissProgressDialog(): exception=" + e);
            } 
            finally 
            {
                state.dialog = null;
            }
        }

        // Handled apart from state.dialog, so a failure dismissing one does not stop the other
        // from closing.
        if (state.customDialog != null && state.customDialog.isShowing() && !state.activity.isFinishing()) 
        {
            try 
            {
                state.customDialog.dismiss();
            } 
            catch (Exception e) 
            {
                AppLogger.w("DialogHelper", "DialogHelper.dismissProgressDialog(): exception=" + e);
            } 
            finally 
            {
                state.customDialog = null;
            }
        }
	}
}
